/*
 * Drives the home tab. On setup it shows the community name from the shared login model and starts
 * three independent loads: index data that fills the banner carousel, user info that refreshes the
 * login model, cache and address label, and a first page of tips rendered as clickable rows.
 * Whenever onResume finds no login model, the same three loads run again, and the charge, recharge
 * and electric buttons also refetch instead of navigating until a model exists. Taps arrive
 * through onViewClicked, which gates navigation on the login model, network type and contacts
 * permissions.
 */
package com.example.administrator.qindianshequ.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.administrator.qindianshequ.Api.HttpMethods;
import com.example.administrator.qindianshequ.Api.RetrofitHelper;
import com.example.administrator.qindianshequ.Instance.userInfoIntance;
import com.example.administrator.qindianshequ.Model.HttpResult;
import com.example.administrator.qindianshequ.Model.TipModel;
import com.example.administrator.qindianshequ.Model.userInfoModel;
import com.example.administrator.qindianshequ.Model.versionModel;
import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.base.BaseLazyFragment;
import com.example.administrator.qindianshequ.netstatus.NetUtils;
import com.example.administrator.qindianshequ.progress.ProgressDialogHandler;
import com.example.administrator.qindianshequ.store.activity.WebViewActivity;
import com.example.administrator.qindianshequ.store.model.IndexModel;
import com.example.administrator.qindianshequ.subscribers.ProgressSubscriber;
import com.example.administrator.qindianshequ.subscribers.SubscriberOnNextListener;
import com.example.administrator.qindianshequ.ui.activity.QRCodeActivity;
import com.example.administrator.qindianshequ.ui.activity.TipDetailActivity;
import com.example.administrator.qindianshequ.ui.activity.messageActivity;
import com.example.administrator.qindianshequ.ui.activity.newChargeActivity;
import com.example.administrator.qindianshequ.ui.activity.payActivity;
import com.example.administrator.qindianshequ.utils.CaCheUtils;
import com.example.administrator.qindianshequ.utils.NetUtil;
import com.example.administrator.qindianshequ.widget.ImageCycleView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class mainFragment extends BaseLazyFragment {
    @Bind(R.id.txt_address)
    TextView mTxtAddress;
    @Bind(R.id.main_CycleViewPager)
    ImageCycleView mMainCycleViewPager;
    @Bind(R.id.layout_tips)
    LinearLayout mLayoutTips;

    private String TAG = "tag";
    /**
     * Reused by every charge probe. Its statu key is overwritten each time, with 1 after a failed
     * request and 2 after a successful one, before newChargeActivity is opened with it.
     */
    private Bundle bundle = new Bundle();
    private Subscriber netHasSubscriber;
    /**
     * Posts show and dismiss messages for the progress dialog used around the charge probe. It
     * stays null until initViewsAndEvents runs, which must happen before a charge tap on WiFi.
     */
    private ProgressDialogHandler handler;
    private SubscriberOnNextListener subscriber;
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViewsAndEvents() {
        handler = new ProgressDialogHandler(getContext());
        // Shows the stored community name at once so the address is not blank while getLocation's
        // reply is pending. The three loads run whether or not a model exists.
        if (userInfoIntance.getInstance().getmLoginModel() != null){
            mTxtAddress.setText(userInfoIntance.getInstance().getmLoginModel().getCommunityName());
        }
        getData();
        getLocation();
        getTipsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        /*判断存储数据是否为空如果为空就重新获取*/
        if (userInfoIntance.getInstance().getmLoginModel() == null) {
            // Only the login model is checked, so banners and tips are fetched again too.
            // getTipsList's child-count check keeps the tips from being added twice.
            getData();
            getLocation();
            getTipsList();
        }
    }

    /*------------获取网络状态标识-------*/
    private void getNetHas() {
        // The user-info request serves here as a reachability probe. Its content is ignored, and
        // only success or failure picks the statu value, so newChargeActivity opens on both paths.
        netHasSubscriber = new Subscriber<HttpResult<versionModel>>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                bundle.putInt("statu", 1);
                // The dismiss pairs with the show sent before getNetHas is called, and it is sent
                // on both paths.
                handler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
                readyGo(newChargeActivity.class, bundle);
            }

            @Override
            public void onNext(HttpResult<versionModel> o) {
                bundle.putInt("statu", 2);
                handler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
                readyGo(newChargeActivity.class, bundle);
            }
        };

        HttpMethods.getInstance().GetUserInfo(netHasSubscriber);
    }

    public void getData() {

        /*----------------网络请求成功后返回数据------------------*/
        subscriber = new SubscriberOnNextListener<HttpResult<IndexModel>>() {
            @Override
            public void onNext(final HttpResult<IndexModel> indexModel) {
                // Status 1 means the banner list is usable. Any other status is only logged and
                // leaves the carousel as it was.
                if (indexModel.getStatus() == 1) {

                    /*---------------------获取图片的Url---------------*/
                    String[] url = new String[indexModel.getResources().getBanner().size()];
                    for (int i = 0; i < url.length; i++) {
                        url[i] = indexModel.getResources().getBanner().get(i).getImg_url();
                    }
                    mMainCycleViewPager.setImagesUrl(url);

                    /*---------------图片点击事件进入Webview------------*/
                    mMainCycleViewPager.setOnItemListener(new ImageCycleView.OnItemListener() {
                        @Override
                        public void OnItem(int pos, View view) {

                            // This is a local bundle, separate from the field used by getNetHas.
                            // It is filled before the null check but only passed on when the
                            // banner has content, so a banner with null content does nothing when
                            // tapped.
                            Bundle bundle = new Bundle();
                            bundle.putString("content", indexModel.getResources().getBanner().get(pos).getContent());
                            if (indexModel.getResources().getBanner().get(pos).getContent() != null) {
                                readyGo(WebViewActivity.class, bundle);
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "indexModel: " + indexModel.getInfo());
                }
            }
        };

        // Any exception thrown while starting the request is logged rather than propagated, so
        // setup and the click handler carry on.
        try {
            HttpMethods.getInstance().getIndexInfo(new ProgressSubscriber<>(subscriber, getContext()));
        } catch (Exception e) {
            Log.e("tag", "getData: window leaked");
        }
    }

    private void getLocation() {
        Subscriber<HttpResult<userInfoModel>> subscriber = new Subscriber<HttpResult<userInfoModel>>() {
            @Override
            public void onCompleted() {

            }

            // Failures are ignored, so the login model stays null and the next onResume or button
            // tap retries.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<userInfoModel> o) {
                // The reply replaces the shared login model that onResume and the button handlers
                // test for null. It is then saved as JSON in a cache keyed by the userId held in
                // aCache, and the address label is refreshed from it.
                userInfoIntance.getInstance().setmLoginModel(o.getResources());

                Gson gson = new Gson();
                CaCheUtils caCheUtils = new CaCheUtils(mContext, aCache.getAsString("userId"));
                caCheUtils.UserInfoCaChe(gson.toJson(o.getResources()));
                mTxtAddress.setText(userInfoIntance.getInstance().getmLoginModel().getCommunityName());
            }
        };
        HttpMethods.getInstance().GetUserInfo(subscriber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 11 is the contacts request sent from the recharge button. Any denied entry
            // shows a toast, and an empty result array leaves write true. Either way the user must
            // tap again to reach the pay screen.
            case 11:
                boolean write = true;
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        write = false;
                        break;
                    }
                }

                if (!write) {
                    showToast("需要通讯录权限，否则可能会出现运行异常");
                }

                break;
        }
    }

    @OnClick({R.id.img_msg,R.id.txt_charge, R.id.txt_recharge, R.id.txt_electric, R.id.iv_mini})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Creates a WeChat API for the app id and sends a request to open the mini program
            // named by its original id.
            case R.id.iv_mini:
                String appId = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 小程序的原始ID
                // MINIPTOGRAM_TYPE_RELEASE opens the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.img_msg:
                Bundle bundle = new Bundle();
                // messageActivity receives selectIndex 2 here, while personCenter sends 1 for its
                // message row.
                bundle.putInt("selectIndex", 2);
                readyGo(messageActivity.class, bundle);
                break;
            case R.id.txt_charge:
                // Without a login model the tap only restarts the index and user-info loads, and
                // nothing opens until a later tap finds the model set.
                if (userInfoIntance.getInstance().getmLoginModel() == null){
                    getData();
                    getLocation();
                }else {
                    // On WiFi the dialog is shown before getNetHas so that its subscriber can
                    // dismiss it. Off WiFi, newChargeActivity opens with an empty bundle, so
                    // without a statu key, when NetUtils.isWifiWarm reports true; otherwise a
                    // toast asks the user to connect.
                    if (NetUtil.getNetworkState(getContext()) == NetUtils.NetType.WIFI) {
                        handler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
                        getNetHas();
                    } else {
                        if (NetUtils.isWifiWarm(getContext())) {
                            readyGo(newChargeActivity.class, new Bundle());
                        } else {
                            showToast("请连接Qindianwifi或连接设备热点");
                        }
                    }
                }
                break;
            case R.id.txt_recharge:
                if (userInfoIntance.getInstance().getmLoginModel() == null){
                    getData();
                    getLocation();
                }else {
                    // An empty community name stops here with a toast asking the user to choose a
                    // community.
                    if (!TextUtils.isEmpty(userInfoIntance.getInstance().getmLoginModel().getCommunityName())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The request is made only when both contacts permissions are missing;
                            // with either one granted, pay opens directly. Below API 23 no runtime
                            // check is made.
                            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                                    && getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                                requestPermissions(perms, 11);
                            } else {
                                readyGo(payActivity.class);
                            }
                        } else {
                            readyGo(payActivity.class);
                        }
                    } else {
                        showToast("请选择小区");
                    }
                }
                break;
            case R.id.txt_electric:
                if (userInfoIntance.getInstance().getmLoginModel() == null){
                    getData();
                    getLocation();
                }else {
                    // Same login-model gate as the other buttons; with a model present the QR code
                    // screen opens.
                    Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getTipsList() {
        // Requests page 1 with 10 tips. The service returns a raw JSON string that is parsed by
        // hand in onNext, which runs on the main thread because of observeOn.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        RetrofitHelper.createTipsService().getTipsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Rows are added only to an empty container, so a repeated load after
                        // onResume does not duplicate them.
                        if (mLayoutTips.getChildCount() == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                // Code 101 is treated as success, while other codes and parse
                                // errors caught below add no rows. Every tip is parsed before
                                // addTips, so one bad entry drops the whole page rather than part
                                // of it.
                                if (code == 101) {
                                    List<TipModel> tipModels = new ArrayList<>();
                                    JSONArray resources = jsonObject.getJSONArray("resources");
                                    for (int i = 0; i < resources.length(); i++) {
                                        JSONObject tipObject = resources.getJSONObject(i);
                                        TipModel tipModel = new TipModel();
                                        tipModel.setId(tipObject.getInt("id"));
                                        tipModel.setTime(tipObject.getLong("createTime"));
                                        tipModel.setTitle(tipObject.getString("title"));
                                        tipModel.setContent(tipObject.getString("content"));
                                        tipModels.add(tipModel);
                                    }
                                    addTips(tipModels);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void addTips(List<TipModel> tipModels) {
        for (final TipModel tipModel : tipModels) {
            // attachToRoot is false so the row takes the container's layout params without being
            // added; addView below adds it once.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_tip, mLayoutTips, false);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvDate = inflate.findViewById(R.id.tv_date);
            tvTitle.setText(tipModel.getTitle());
            tvDate.setText(date2Str(tipModel.getTime()));
            // Each row captures its own tipModel, so a tap opens TipDetailActivity with that tip's
            // id.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TipDetailActivity.class);
                    intent.putExtra("id", tipModel.getId());
                    startActivity(intent);
                }
            });
            mLayoutTips.addView(inflate);
        }
    }

    private String date2Str(long dateMillis) {
        String result = "";
        try {
            Date date = new Date(dateMillis);
            // Formats epoch milliseconds as year-month-day digits in the device's default time
            // zone. Any exception leaves the empty string as the result.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            result = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return result;
    }
}
