/*
 * Tests MainActivity's tab switching and its home tab against LocalServer's canned replies. It
 * covers the banner pager, the per-user cache of user info, and the tips list. It also covers the
 * charge, recharge and other buttons, with their network, hotspot and permission checks. Many
 * tests launch through launchWithUser, which clears the shared user model, registers a user reply
 * and waits until the app has stored it, so later clicks see a logged-in state. LocalServer.reset
 * runs before each test. hits counts requests per path, and requests maps a path to the request
 * text that was sent.
 */
package com.example.administrator.qindianshequ;

import static com.example.administrator.qindianshequ.LocalServer.await;
import static com.example.administrator.qindianshequ.LocalServer.denyLast;
import static com.example.administrator.qindianshequ.LocalServer.hits;
import static com.example.administrator.qindianshequ.LocalServer.launch;
import static com.example.administrator.qindianshequ.LocalServer.next;
import static com.example.administrator.qindianshequ.LocalServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.qindianshequ.Instance.userInfoIntance;
import com.example.administrator.qindianshequ.ui.activity.MainActivity;
import com.example.administrator.qindianshequ.ui.activity.QRCodeActivity;
import com.example.administrator.qindianshequ.ui.activity.TipDetailActivity;
import com.example.administrator.qindianshequ.ui.activity.messageActivity;
import com.example.administrator.qindianshequ.ui.activity.newChargeActivity;
import com.example.administrator.qindianshequ.ui.activity.payActivity;
import com.example.administrator.qindianshequ.ui.fragment.CallFragment;
import com.example.administrator.qindianshequ.ui.fragment.mainFragment;
import com.example.administrator.qindianshequ.ui.fragment.personCenter;
import com.example.administrator.qindianshequ.store.activity.WebViewActivity;
import com.example.administrator.qindianshequ.widget.ImageCycleView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * String.format fills the %s slots with the community name first, then the sex code.
     */
    static final String USER = "{\"status\":1,\"resources\":{\"nick\":\"小亲\",\"cName\":\"杭州市\",\"communityName\":\"%s\",\"sex\":\"%s\"}}";

    /** The phone's own Wi-Fi hotspot is on. */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return true;
        }
    }

    @Before
    public void setUp() {
        LocalServer.reset();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static MainActivity launchWithUser(String community) {
        // The user model is a process-wide singleton, so it is cleared first. Otherwise the wait
        // below could pass on a model left over from an earlier launch.
        userInfoIntance.getInstance().setmLoginModel(null);
        reply("/user/info", String.format(USER, community, "1"));
        MainActivity activity = launch();
        await(() -> userInfoIntance.getInstance().getmLoginModel() != null);
        return activity;
    }

    /**
     * Shared with CallTabTest. Idling LocalServer after the tap lets any request it starts be
     * answered and delivered.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        LocalServer.idle();
    }

    @Test
    public void launcherShowsHomeFirstThenSwitchesTabs() {
        MainActivity activity = launch();
        assertTrue(current(activity) instanceof mainFragment);
        click(activity, R.id.tab_call);
        assertTrue(current(activity) instanceof CallFragment);
        click(activity, R.id.tab_person);
        assertTrue(current(activity) instanceof personCenter);
    }

    private static Object current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    @Test
    public void bannersShowMoveOnAndOpenTheirContent() {
        reply("/index/info", "{\"status\":1,\"resources\":{\"banner\":[{\"img_url\":\"http://localhost:1/a.png\",\"content\":\"c1\"},{\"img_url\":\"http://localhost:1/b.png\"}]}}");
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) ((ImageCycleView) activity.findViewById(R.id.main_CycleViewPager)).getChildAt(0);
        await(() -> pager.getAdapter().getCount() == 2);
        // Three seconds of main-looper time equals one CYCLE_DELAY of ImageCycleView, so the pager
        // moves from page 0 to page 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        // The second banner has no content, so tapping it starts nothing. The first opens
        // WebViewActivity with its content.
        pager.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pager.getChildAt(0).performClick();
        Intent intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("content"));
    }

    @Test
    public void otherIndexStatusShowsNoBanner() {
        // A status other than 1 leaves the banner list empty even though the reply contains a
        // banner.
        reply("/index/info", "{\"status\":0,\"info\":\"no\",\"resources\":{\"banner\":[{\"img_url\":\"u\"}]}}");
        MainActivity activity = launch();
        await(() -> hits.containsKey("/index/info"));
        // Extra idle time lets the reply be handled before the count is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((ViewPager) ((ImageCycleView) activity.findViewById(R.id.main_CycleViewPager)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void userInfoIsKeptCachedPerUserAndShown() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ACache");
        cache.mkdirs();
        // Writes user id 42 into the ACache folder before launch, so the user info is cached in
        // the preferences named user_42.
        Files.write(new File(cache, "userId").toPath(), "42".getBytes());
        MainActivity activity = launchWithUser("阳光花园");
        await(() -> text(activity, R.id.txt_address).length() > 0);
        assertEquals("阳光花园", text(activity, R.id.txt_address));
        String cached = activity.getSharedPreferences("user_42", Context.MODE_PRIVATE).getString("userInfo", "");
        // The cached value is the user JSON, so it contains the community name as a field.
        assertTrue(cached, cached.contains("\"communityName\":\"阳光花园\""));
    }

    @Test
    public void tipsBecomeDatedRowsThatOpenTheirDetail() {
        // createTime is 129600000 ms, a day and a half past the epoch. The formatted date
        // therefore lands on the epoch's second day in any time zone within twelve hours of UTC.
        reply("/tips/list", "{\"code\":101,\"resources\":[{\"id\":7,\"createTime\":129600000,\"title\":\"T\",\"content\":\"C\"}]}");
        MainActivity activity = launch();
        LinearLayout tips = activity.findViewById(R.id.layout_tips);
        await(() -> tips.getChildCount() == 1);
        // The app asks for the first page of ten tips.
        assertTrue(LocalServer.requests.get("/tips/list").contains("pageNo=1"));
        assertTrue(LocalServer.requests.get("/tips/list").contains("pageSize=10"));
        assertEquals("T", ((TextView) tips.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1970-01-02", ((TextView) tips.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());

        tips.getChildAt(0).performClick();
        Intent intent = next(activity);
        assertEquals(TipDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", 0));
    }

    @Test
    public void tipsComeOnlyOnCode101OnlyWhenAllParseAndOnlyIntoAnEmptyList() {
        // A reply code other than 101 adds no rows.
        reply("/tips/list", "{\"code\":102,\"resources\":[{\"id\":7,\"createTime\":1,\"title\":\"T\",\"content\":\"C\"}]}");
        assertEquals(0, tipsAfterReply());
        // The second tip has no createTime, and the whole list is then dropped, not only that
        // entry.
        reply("/tips/list", "{\"code\":101,\"resources\":[{\"id\":7,\"createTime\":1,\"title\":\"T\",\"content\":\"C\"},{\"id\":8,\"title\":\"U\",\"content\":\"D\"}]}");
        assertEquals(0, tipsAfterReply());

        // With no user info, coming back to the app fetches the tips again.
        reply("/tips/list", "{\"code\":101,\"resources\":[{\"id\":7,\"createTime\":1,\"title\":\"T\",\"content\":\"C\"}]}");
        MainActivity activity = launch();
        LinearLayout tips = activity.findViewById(R.id.layout_tips);
        await(() -> tips.getChildCount() == 1);
        // Takes a baseline count so the wait below detects the request made by the resumed
        // fragment.
        int before = hits.get("/tips/list");
        // Calls onResume on the fragment directly to act out returning to the app.
        activity.getSupportFragmentManager().findFragmentById(R.id.layout_content).onResume();
        await(() -> hits.get("/tips/list") > before);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The refetched tip is not appended, because rows are added only while the list is empty.
        assertEquals(1, tips.getChildCount());
    }

    /**
     * Clears hits so the wait sees this launch's request and not one left by an earlier launch in
     * the same test.
     */
    private static int tipsAfterReply() {
        hits.clear();
        MainActivity activity = launch();
        await(() -> hits.containsKey("/tips/list"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ((LinearLayout) activity.findViewById(R.id.layout_tips)).getChildCount();
    }

    @Test
    public void chargeWithoutUserInfoOnlyReloads() {
        MainActivity activity = launch();
        // No user-info reply is registered, so the user info never arrives. Tapping charge only
        // requests it again and opens no screen.
        await(() -> hits.containsKey("/user/info"));
        click(activity, R.id.txt_charge);
        await(() -> hits.get("/user/info") > 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chargeOnWifiChecksTheServerThenOpensTheChargeScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi link for this test.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity activity = launchWithUser("阳光花园");
        int shown = ShadowDialog.getShownDialogs().size();
        click(activity, R.id.txt_charge);
        Intent intent = next(activity);
        assertEquals(newChargeActivity.class.getName(), intent.getComponent().getClassName());
        // On Wi-Fi the charge screen opens straight away with statu 2, while a progress dialog
        // stays up until the request that follows completes.
        assertEquals(2, intent.getIntExtra("statu", 0));
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        await(() -> !progress.isShowing());

        // Without a user-info reply, the same tap opens the screen with statu 1.
        LocalServer.replies.remove("/user/info");
        click(activity, R.id.txt_charge);
        assertEquals(1, next(activity).getIntExtra("statu", 0));
    }

    @Test
    public void chargeOffWifiWithoutHotspotToasts() {
        MainActivity activity = launchWithUser("阳光花园");
        click(activity, R.id.txt_charge);
        // The default active network here is not Wi-Fi, so without the hotspot shadow the tap only
        // shows a toast.
        assertEquals("请连接Qindianwifi或连接设备热点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = HotspotOn.class)
    public void chargeOffWifiWithHotspotOpensTheChargeScreen() {
        MainActivity activity = launchWithUser("阳光花园");
        click(activity, R.id.txt_charge);
        Intent intent = next(activity);
        assertEquals(newChargeActivity.class.getName(), intent.getComponent().getClassName());
        // On the hotspot path the intent carries no statu extra at all.
        assertTrue(intent.getExtras() == null || !intent.getExtras().containsKey("statu"));
    }

    @Test
    public void rechargeNeedsACommunityAndTheContactsPermission() {
        // An empty community name stops recharge before any permission check.
        MainActivity activity = launchWithUser("");
        click(activity, R.id.txt_recharge);
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());

        activity = launchWithUser("阳光花园");
        click(activity, R.id.txt_recharge);
        // Denies the contacts request made with request code 11, and the activity only shows a
        // toast.
        denyLast(activity, 11);
        assertEquals("需要通讯录权限，否则可能会出现运行异常", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same tap opens payActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(activity, R.id.txt_recharge);
        assertEquals(payActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void electricMessagesAndMiniProgramButtons() {
        MainActivity activity = launchWithUser("阳光花园");
        click(activity, R.id.txt_electric);
        assertEquals(QRCodeActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.img_msg);
        Intent intent = next(activity);
        assertEquals(messageActivity.class.getName(), intent.getComponent().getClassName());
        // The message button opens the message list at selectIndex 2.
        assertEquals(2, intent.getIntExtra("selectIndex", 0));
        // The WeChat app is not here: the SDK's launch request goes nowhere and opens no screen.
        click(activity, R.id.iv_mini);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
