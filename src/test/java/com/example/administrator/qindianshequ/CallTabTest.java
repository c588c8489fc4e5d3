/*
 * Tests the call tab of MainActivity in three areas. The first is the permission gate in front of
 * calling and picking a contact. The second is turning a picked contact into a call request. The
 * third is the links that open other screens. Before each test, setUp resets LocalServer, launches
 * the activity and switches to the call tab. A fake contacts provider, registered under the
 * contacts authority by pickContact, answers the lookups the app makes after a pick.
 */
package com.example.administrator.qindianshequ;

import static com.example.administrator.qindianshequ.LocalServer.denyLast;
import static com.example.administrator.qindianshequ.HomeTabTest.click;
import static com.example.administrator.qindianshequ.LocalServer.launch;
import static com.example.administrator.qindianshequ.LocalServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.example.administrator.qindianshequ.ui.activity.BillChargeActivity;
import com.example.administrator.qindianshequ.ui.activity.CallActivity;
import com.example.administrator.qindianshequ.ui.activity.CallRecordActivity;
import com.example.administrator.qindianshequ.ui.activity.ExchangedCouponListActivity;
import com.example.administrator.qindianshequ.ui.activity.GoodsListActivity2;
import com.example.administrator.qindianshequ.ui.activity.MainActivity;
import com.example.administrator.qindianshequ.ui.activity.feedBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTabTest {

    /** The phone's contacts: one contact, 张三, whose numbers the test sets. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can set it before setupContentProvider creates the provider instance.
         * It carries over between tests unless it is set again.
         */
        static String[] numbers = {};

        /**
         * Serves two kinds of query: a contact lookup by URI, and a phone-number query matched by
         * its selection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A contact URI ends with the id, as in .../contacts/7. Only id 7 gets a name row, and
            // any other id gives an empty cursor. Any other path is treated as the phone-number
            // query.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID});
                if (uri.getLastPathSegment().equals("7")) {
                    cursor.addRow(new Object[]{"张三", 7});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Numbers are returned, in the order given, only when the selection ends by matching
            // contact id 7.
            if (selection.endsWith("= 7")) {
                for (String number : numbers) {
                    cursor.addRow(new Object[]{number});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() {
        LocalServer.reset();
        activity = launch();
        // click also idles LocalServer, so background replies started by the tap are delivered
        // before the asserts.
        click(activity, R.id.tab_call);
    }

    private void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void callAndContactAskUntilAllThreePermissionsAreHeld() {
        click(activity, R.id.txt_call);
        // Denies the pending request that carries request code 10086, which leads to the toast
        // checked next.
        denyLast(activity, 10086);
        assertEquals("未授予权限，无法拨打电话", ShadowToast.getTextOfLatestToast());

        // Grants two of the three permissions. Each button must still ask again and must open
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        for (int button : new int[]{R.id.txt_call, R.id.txt_contact}) {
            // assertNotSame compares object identity, so a fresh request counts as new even when
            // it names the same permission.
            Object asked = shadowOf(activity).getLastRequestedPermission();
            // Clears queued intents so the assertNull below sees only what this click started.
            shadowOf(activity).clearNextStartedActivities();
            click(activity, button);
            assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        grantPermissions();
        click(activity, R.id.txt_call);
        assertEquals(CallActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Stores the given numbers, registers the provider, grants all permissions and taps the
     * contact button. It returns the pick intent after checking that it is ACTION_PICK over the
     * contact directory type.
     */
    private Intent pickContact(String... numbers) {
        Contacts.numbers = numbers;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        grantPermissions();
        click(activity, R.id.txt_contact);
        Intent pick = next(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("vnd.android.cursor.dir/contact", pick.getType());
        return pick;
    }

    @Test
    public void pickedContactsLastNumberIsCleanedAndCalled() {
        // With two numbers the last one is used. The country prefix, spaces and dashes are
        // removed, so "+86 138-0013-8000" becomes "13800138000".
        Intent pick = pickContact("10086", "+86 138-0013-8000");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Intent call = next(activity);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("phone"));
        assertEquals("张三", call.getStringExtra("name"));
    }

    @Test
    public void contactWithoutNumberOrUnreadableToasts() {
        Intent pick = pickContact();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Contact 7 exists but has no numbers.
        assertEquals("该联系人未保存手机信息", ShadowToast.getTextOfLatestToast());

        // Contact 8 is unknown to the provider. The name lookup comes back empty, so the app shows
        // a different toast.
        shadowOf(activity).receiveResult(pickContact(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        assertEquals("获取手机号失败，请手动输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirScreens() {
        // ids and screens are parallel arrays: the id at index i must open the screen at the same
        // index.
        int[] ids = {R.id.txt_charge, R.id.layout_coupon, R.id.txt_record, R.id.txt_advice};
        Class<?>[] screens = {BillChargeActivity.class, ExchangedCouponListActivity.class, CallRecordActivity.class, feedBack.class};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
        // The two mall links open the same goods-list screen and differ only in the four extras
        // compared below.
        click(activity, R.id.layout_mall);
        Intent mall = next(activity);
        assertEquals(GoodsListActivity2.class.getName(), mall.getComponent().getClassName());
        assertEquals("tbgoods|tb|tbdetail|淘宝折扣", extras(mall));
        click(activity, R.id.layout_jd);
        assertEquals("jdgoods|jd|jddetail|京东折扣", extras(next(activity)));
    }

    /**
     * Joins the four extras with "|". A missing extra appears as the text null.
     */
    private static String extras(Intent intent) {
        return intent.getStringExtra("platform") + "|" + intent.getStringExtra("type") + "|"
                + intent.getStringExtra("detail") + "|" + intent.getStringExtra("title");
    }
}
