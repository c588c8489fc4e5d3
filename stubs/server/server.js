// Stand-in for the app's backend server, which commands the charging piles and can't be had here.
// Serves the app's calls on this machine from data.json (read once; port states and wallet
// records then change in memory) and the banner pictures beside it. Start: node server.js
// (PORT sets the port, 8090 by default, the one HttpMethods.BASE_URL names).
const http = require('http');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const port = Number(process.env.PORT || 8090);
const ok = (resources) => ({status: 1, info: 'ok', resources});
const findPile = (pileNo) => data.piles.find((p) => p.pileNo === pileNo);

function options(pile) {
  if (pile.feeType === 1) return pile.hourOptions;
  return [].concat(...pile.chargeOptions.map((o) => o.chargeSiteOptionList));
}

function recharge(q) {
  const pile = findPile(q.get('pileNo'));
  if (!pile) return {code: 102, info: '未找到该充电桩'};
  const p = pile.ports.find((x) => x.port === Number(q.get('port')));
  if (!p) return {code: 103, info: '该充电桩没有此端口'};
  if (p.status !== 1) return {code: 104, info: '该端口已被占用或不可用'};
  const option = options(pile).find((o) => o.value === q.get('value'));
  if (!option) return {code: 105, info: '没有该充电选项'};
  p.status = 2;
  data.history.unshift({created: Date.now(), type: 1, money: Number(option.price),
    content: `${pile.pileNo}号桩${p.port}号口`});
  return {code: 101, info: '充电已开始'};
}

const routes = {
  'GET /index/info': (q, base) => ok({banner: data.banners.map((b) => ({img_url: base + b.image, content: b.content}))}),
  'GET /user/info': () => ok(data.user),
  'GET /user/history': () => ok(data.history),
  'GET /tips/list': (q) => {
    const size = Number(q.get('pageSize') || 10);
    const from = (Number(q.get('pageNo') || 1) - 1) * size;
    return {code: 101, info: 'ok', resources: data.tips.slice(from, from + size)};
  },
  'GET /pile/detail': (q) => {
    const pile = findPile(q.get('pileNo'));
    return pile ? {code: 101, info: 'ok', resources: pile} : {code: 102, info: '未找到该充电桩'};
  },
  'POST /pile/recharge': recharge,
};

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, `http://${req.headers.host}`);
    const banner = data.banners.find((b) => '/' + b.image === url.pathname);
    if (banner) {
      res.writeHead(200, {'Content-Type': 'image/png'});
      return res.end(fs.readFileSync(path.join(__dirname, banner.image)));
    }
    const route = routes[req.method + ' ' + url.pathname];
    if (!route) {
      res.writeHead(404);
      return res.end();
    }
    const query = req.method === 'POST' ? new URLSearchParams(body) : url.searchParams;
    res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(route(query, `http://${req.headers.host}/`)));
  });
}).listen(port, 'localhost', () => console.log(`server stand-in on http://localhost:${port}/`));
