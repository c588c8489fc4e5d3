/*
 * Robolectric tests of the profile tab in MainActivity. Each test clears LocalServer, launches
 * through launchWithUser and switches to the profile tab, then clicks rows and checks the texts,
 * images, permission requests and started screens that follow. A screen reached by a click is
 * checked through the Intent that next waits for. The history and about tests then build those
 * activities from that Intent and drive them further. Network data such as history records comes
 * from JSON set with reply before the screen asks for it.
 */
package com.example.administrator.qindianshequ;

import static com.example.administrator.qindianshequ.HomeTabTest.click;
import static com.example.administrator.qindianshequ.HomeTabTest.launchWithUser;
import static com.example.administrator.qindianshequ.HomeTabTest.text;
import static com.example.administrator.qindianshequ.LocalServer.await;
import static com.example.administrator.qindianshequ.LocalServer.denyLast;
import static com.example.administrator.qindianshequ.LocalServer.next;
import static com.example.administrator.qindianshequ.LocalServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.qindianshequ.Instance.userInfoIntance;
import com.example.administrator.qindianshequ.Model.userInfoModel;
import com.example.administrator.qindianshequ.bluetooth.DeviceScanActivity;
import com.example.administrator.qindianshequ.store.activity.ExchangeActivity;
import com.example.administrator.qindianshequ.store.activity.MyOrderDetilActivity;
import com.example.administrator.qindianshequ.store.activity.NewMyWalletAcitivity;
import com.example.administrator.qindianshequ.ui.activity.GeneralSettings;
import com.example.administrator.qindianshequ.ui.activity.MainActivity;
import com.example.administrator.qindianshequ.ui.activity.aboutUs;
import com.example.administrator.qindianshequ.ui.activity.baseUserInfo;
import com.example.administrator.qindianshequ.ui.activity.historyActivity;
import com.example.administrator.qindianshequ.ui.activity.messageActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Reset comes first so that replies, hit counts and a login model left by an earlier test
        // cannot leak into this test's launch.
        LocalServer.reset();
        activity = launchWithUser("阳光花园");
        // Every test starts on the profile tab, so the profile rows clicked below can be found.
        click(activity, R.id.tab_person);
    }

    /**
     * Clicks a row and returns the Intent of the screen it starts, waiting up to five seconds; if
     * nothing starts in that time the result is null. Each call consumes one started Intent, so
     * calls pair with clicks in order.
     */
    private Intent open(int id) {
        click(activity, id);
        return next(activity);
    }

    /**
     * Drawables loaded from one resource share a ConstantState, so comparing states tells which
     * resource an ImageView shows without comparing pixels.
     */
    private boolean shows(int imageId, int resId) {
        return ((ImageView) activity.findViewById(imageId)).getDrawable().getConstantState()
                .equals(activity.getDrawable(resId).getConstantState());
    }

    @Test
    public void profileShowsNickAddressAvatarAndSexAndRefreshesOnResume() throws Exception {
        assertEquals("小亲", text(activity, R.id.person_center_recy_name));
        // City and community are joined by one space, so launchWithUser's community 阳光花园 follows
        // the city 杭州市.
        assertEquals("杭州市 阳光花园", text(activity, R.id.person_center_recy_addr));
        assertTrue(shows(R.id.person_center_sex, R.mipmap.png_man));

        // A 4x4 PNG is written under files/user_null/avatar.png, and the avatar view is then
        // expected to gain a drawable once the tab shows again.
        File avatar = new File(activity.getFilesDir(), "user_null/avatar.png");
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sex "2" selects the women icon asserted below, where the first user showed png_man.
        userInfoIntance.getInstance().setmLoginModel(new Gson().fromJson(
                "{\"nick\":\"小红\",\"cName\":\"宁波市\",\"communityName\":\"绿城\",\"sex\":\"2\"}", userInfoModel.class));
        // Leaving and re-entering the tab makes the profile read the new login model.
        click(activity, R.id.tab_call);
        click(activity, R.id.tab_person);
        ImageView image = activity.findViewById(R.id.person_center_recy_img);
        // The avatar arrives asynchronously, so the main looper runs until the drawable is set
        // rather than being asserted at once.
        await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals("小红", text(activity, R.id.person_center_recy_name));
        assertEquals("宁波市 绿城", text(activity, R.id.person_center_recy_addr));
        assertTrue(shows(R.id.person_center_sex, R.mipmap.png_women));

        // The avatar read finishes after the tab is left.
        show(R.id.tab_call);
        // Because show does not run the looper, the read started by showing the tab has not
        // delivered yet.
        show(R.id.tab_person);
        // Gives that read time to post its result to the main looper.
        Thread.sleep(300);
        // The tab is left before that result is run.
        show(R.id.tab_call);
        // Running the looper now hands the result to the hidden tab; the test passes only if that
        // throws nothing.
        LocalServer.idle();
    }

    /**
     * Commits the tab's fragment transaction at once without running the main looper, so posted
     * work such as the avatar result stays queued.
     */
    private void show(int tab) {
        activity.findViewById(tab).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void rowsOpenTheirScreens() {
        // ids[i] must open screens[i]; for example, index 4, the order title, opens
        // MyOrderDetilActivity.
        int[] ids = {R.id.person_center_info, R.id.person_center_history, R.id.person_center_setting,
                R.id.person_center_about, R.id.txt_detailOrder_Title, R.id.ll_integral};
        Class<?>[] screens = {baseUserInfo.class, historyActivity.class, GeneralSettings.class,
                aboutUs.class, MyOrderDetilActivity.class, ExchangeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), open(ids[i]).getComponent().getClassName());
        }
        Intent messages = open(R.id.person_center_message);
        assertEquals(messageActivity.class.getName(), messages.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check, since the row must send 1.
        assertEquals(1, messages.getIntExtra("selectIndex", 0));
    }

    @Test
    public void walletAndBluetoothAskForTheirPermissions() {
        // Without the contacts permission, the wallet row asks for it with request code 11 instead
        // of opening the wallet.
        click(activity, R.id.person_center_myMoney);
        denyLast(activity, 11);
        assertEquals("需要通讯录权限，否则可能会出现运行异常", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ll_bluetooth);
        // The bluetooth row, still lacking location permission, asks with code 10; the mask keeps
        // the low 16 bits that carry a fragment's code.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);

        // With both permissions granted, the same rows start their screens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(NewMyWalletAcitivity.class.getName(), open(R.id.person_center_myMoney).getComponent().getClassName());
        assertEquals(DeviceScanActivity.class.getName(), open(R.id.ll_bluetooth).getComponent().getClassName());
    }

    @Test
    public void historyListsTheRecordsByType() {
        // Seven records with types 0, 1, 2, 3, 5, 8 and 7, each formatted differently in the rows
        // checked below.
        reply("/user/history", "{\"status\":1,\"resources\":["
                + "{\"created\":0,\"type\":0,\"money\":1,\"content\":\"a\"},{\"created\":0,\"type\":1,\"money\":2,\"content\":\"b\"},"
                + "{\"created\":0,\"type\":2,\"money\":3,\"content\":\"c\"},{\"created\":0,\"type\":3,\"money\":4,\"content\":\"d\"},"
                + "{\"created\":0,\"type\":5,\"money\":1.5,\"content\":\"e\"},{\"created\":0,\"type\":8,\"money\":6,\"content\":\"f\"},"
                + "{\"created\":0,\"type\":7,\"money\":7,\"content\":\"g\"}]}");
        // The Intent that the row started builds the history activity, which then fetches
        // /user/history from LocalServer.
        Activity history = Robolectric.buildActivity(historyActivity.class, open(R.id.person_center_history)).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recy);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The records come over HTTP on another thread, so the looper runs until all seven are in
        // the adapter.
        await(() -> adapter.getItemCount() == 7);
        // Type 5 shows the money times ten as points with fixed text, so 1.5 gives -15.00积分. Type
        // 8 replaces the content, type 2 takes a plus sign and type 7 takes no sign.
        String[] expected = {"-1.00 a", "-2.00 b--充电", "+3.00 c--充值", "-4.00 d--别人给我充电", "-15.00积分 积分充电", "-6.00 钱包支付(扫码充电)", "7.00 g"};
        // One holder is rebound for each position, so every row is checked whatever the
        // RecyclerView has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int i = 0; i < expected.length; i++) {
            adapter.bindViewHolder(holder, i);
            assertEquals(expected[i], row(holder.itemView, R.id.buyhistory_recy_money) + " " + row(holder.itemView, R.id.buyhistory_recy_station));
        }
        // A created value of 0 is the epoch, dated 1970 or, west of Greenwich, 1969, so a
        // year-first time text starts with 19 in either case.
        assertTrue(row(list.getChildAt(0), R.id.buyhistory_recy_time).startsWith("19"));
    }

    private static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndYearsAndGoesBack() {
        // The about screen is built from the Intent its row started.
        Activity about = Robolectric.buildActivity(aboutUs.class, open(R.id.person_center_about)).setup().get();
        assertEquals("Version 3.8.8", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        // The end year follows the current clock, so the expected text is built the same way.
        assertEquals("Copyright2014-" + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) about.findViewById(R.id.txt_year)).getText().toString());
        ((ViewGroup) about.findViewById(R.id.aboutus_nav)).getChildAt(0).performClick();
        // Clicking the first child of the nav bar must finish the screen.
        assertTrue(about.isFinishing());
    }
}
