/*
 * Hosts a set of entry points that open other screens: calling, choosing a contact to call, bill
 * charging, two discounted-goods lists, exchanged coupons, call records and feedback. ButterKnife
 * binds the click handler in onCreateView and unbinds it in onDestroyView, and onViewClicked
 * routes each tapped view id to its target. On Android 6.0 and later, the call and contact entries
 * first check three contacts and phone-state permissions. The contact entry then launches the
 * system picker, and onActivityResult turns the picked contact into a name and number passed to
 * CallActivity.
 */
package com.example.administrator.qindianshequ.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.ui.activity.BillChargeActivity;
import com.example.administrator.qindianshequ.ui.activity.CallActivity;
import com.example.administrator.qindianshequ.ui.activity.CallRecordActivity;
import com.example.administrator.qindianshequ.ui.activity.ExchangedCouponListActivity;
import com.example.administrator.qindianshequ.ui.activity.GoodsListActivity2;
import com.example.administrator.qindianshequ.ui.activity.feedBack;

/**
 * A simple {@link Fragment} subclass.
 */
public class CallFragment extends Fragment {


    public CallFragment() {
        // Required empty public constructor
    }

    /**
     * Request code for the permission request made by both the call and contact entries, matched
     * in onRequestPermissionsResult.
     */
    private static final int CONTACTS_CODE = 10086;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_call, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so they are not held after the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial produces feedback: the first denied entry shows one toast and stops. When
        // every permission is granted nothing happens here, so the user has to tap the entry again
        // to proceed.
        if (requestCode == CONTACTS_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED){
                    Toast.makeText(getActivity(),"未授予权限，无法拨打电话", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * Request code that identifies the contact picker's result in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_CONTACT = 123;

    @OnClick({R.id.txt_call, R.id.txt_contact, R.id.txt_charge, R.id.layout_mall, R.id.layout_jd, R.id.txt_record,
    R.id.layout_coupon,R.id.txt_advice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_call:
                // Runtime permission checks apply only from API 23 (M). Older versions grant
                // permissions at install time, so the screen opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean missingWC = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED;
                    boolean missingRC = getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED;
                    boolean missingRP = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED;
                    // If any one of the three is missing, all three are requested together, and
                    // CallActivity is not opened on this tap.
                    if (missingWC | missingRC | missingRP) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
                        // Calling requestPermissions on the fragment delivers the answer to this
                        // fragment's onRequestPermissionsResult.
                        requestPermissions(permissions, CONTACTS_CODE);
                    } else {
                        startActivity(new Intent(getActivity(), CallActivity.class));
                    }
                }else{
                    startActivity(new Intent(getActivity(), CallActivity.class));
                }
                break;
            case R.id.txt_contact:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean missingWC = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED;
                    boolean missingRC = getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED;
                    boolean missingRP = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED;
                    if (missingWC | missingRC | missingRP) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
                        requestPermissions(permissions, CONTACTS_CODE);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        // The picker returns the chosen contact's URI as the data of the result
                        // Intent.
                        intent.setType("vnd.android.cursor.dir/contact");
                        // The pick is handled in onActivityResult under REQUEST_CHOOSE_CONTACT.
                        startActivityForResult(intent, REQUEST_CHOOSE_CONTACT);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("vnd.android.cursor.dir/contact");
                    startActivityForResult(intent, REQUEST_CHOOSE_CONTACT);
                }

                break;
            case R.id.txt_charge:
                startActivity(new Intent(getActivity(), BillChargeActivity.class));
                break;
            case R.id.layout_mall:
                // The extras platform, type, detail and title configure GoodsListActivity2. This
                // entry and the one below differ only in those values.
                Intent intenttb=new Intent(getActivity(), GoodsListActivity2.class);
                intenttb.putExtra("platform","tbgoods");
                intenttb.putExtra("type","tb");
                intenttb.putExtra("detail","tbdetail");
                intenttb.putExtra("title","淘宝折扣");
                startActivity(intenttb);
                break;
            case R.id.layout_jd:
                Intent intentjd=new Intent(getActivity(), GoodsListActivity2.class);
                intentjd.putExtra("platform","jdgoods");
                intentjd.putExtra("type","jd");
                intentjd.putExtra("detail","jddetail");
                intentjd.putExtra("title","京东折扣");
                startActivity(intentjd);
                break;
            case R.id.layout_coupon:
                startActivity(new Intent(getActivity(),ExchangedCouponListActivity.class));
                break;
            case R.id.txt_record:
                startActivity(new Intent(getActivity(), CallRecordActivity.class));
                break;
            case R.id.txt_advice:
                startActivity(new Intent(getActivity(), feedBack.class));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes pass through untouched.
        if (requestCode == REQUEST_CHOOSE_CONTACT && resultCode == Activity.RESULT_OK) {
            try {
                ContentResolver cr = getActivity().getContentResolver();
                Uri contactData = data.getData();
                // managedQuery ties the cursor to the activity's lifecycle, so this code does not
                // close it. Only the first row is read.
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Fetches every phone row whose CONTACT_ID matches the picked contact's _ID.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                String userNumber = "";
                if (phone != null) {
                    // Each row overwrites userNumber, so a contact with several numbers ends up
                    // with the last one returned.
                    while (phone.moveToNext()) {
                        userNumber = phone.getString(phone.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phone.close();
                }
                // A contact with no phone rows leaves userNumber empty and gets this toast instead
                // of opening CallActivity.
                if (TextUtils.isEmpty(userNumber)){
                    Toast.makeText(getActivity(), "该联系人未保存手机信息", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getActivity(), CallActivity.class);
                    // Strips spaces, hyphens and the +86 country code, so "+86 138-0000-0000"
                    // becomes "13800000000".
                    userNumber = userNumber.replaceAll(" ", "")
                            .replaceAll("-", "").replace("+86", "");
                    intent.putExtra("phone", userNumber);
                    intent.putExtra("name", username);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure in the lookup ends here with a single toast, such as a null result
                // Intent, a null cursor, or an empty cursor whose first-row read throws.
                Toast.makeText(getActivity(), "获取手机号失败，请手动输入手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
