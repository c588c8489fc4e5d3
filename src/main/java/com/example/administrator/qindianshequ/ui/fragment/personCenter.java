/*
 * Runs the personal-center tab. Each time it resumes it runs the inherited getCaChe, then fills in
 * nickname, community, avatar and sex icon from the shared login model and a per-user cache. Seven
 * rows route through onClick to their screens; on API 23 and above the bluetooth scan first asks
 * for location permissions and the wallet for contacts permissions. Two more views, the order
 * title and the integral entry, use separate ButterKnife click methods.
 */
package com.example.administrator.qindianshequ.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.qindianshequ.Instance.userInfoIntance;
import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.base.BaseLazyFragment;
import com.example.administrator.qindianshequ.bluetooth.DeviceScanActivity;
import com.example.administrator.qindianshequ.store.activity.ExchangeActivity;
import com.example.administrator.qindianshequ.store.activity.MyOrderDetilActivity;
import com.example.administrator.qindianshequ.store.activity.NewMyWalletAcitivity;
import com.example.administrator.qindianshequ.ui.activity.GeneralSettings;
import com.example.administrator.qindianshequ.ui.activity.aboutUs;
import com.example.administrator.qindianshequ.ui.activity.baseUserInfo;
import com.example.administrator.qindianshequ.ui.activity.historyActivity;
import com.example.administrator.qindianshequ.ui.activity.messageActivity;
import com.example.administrator.qindianshequ.utils.CaCheUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class personCenter extends BaseLazyFragment implements View.OnClickListener {
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.personcenterfragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registers this fragment for the seven rows handled in onClick. The order-title and
        // integral views are wired by their @OnClick methods instead.
        person_info.setOnClickListener(this);
        person_Money.setOnClickListener(this);
        person_history.setOnClickListener(this);
        person_message.setOnClickListener(this);
        person_setting.setOnClickListener(this);
        person_about.setOnClickListener(this);
        llBluetooth.setOnClickListener(this);
    }

    /**
     * Rebuilt on every setinfo call from the userId held in aCache.
     */
    private CaCheUtils caCheUtils;
    @Bind(R.id.person_center_info)
    LinearLayout person_info;
    @Bind(R.id.person_center_myMoney)
    LinearLayout person_Money;
    @Bind(R.id.person_center_history)
    LinearLayout person_history;
    @Bind(R.id.person_center_message)
    LinearLayout person_message;
    @Bind(R.id.person_center_setting)
    LinearLayout person_setting;
    @Bind(R.id.person_center_about)
    LinearLayout person_about;
    @Bind(R.id.person_center_recy_name)
    TextView person_name;
    @Bind(R.id.person_center_recy_addr)
    TextView person_addr;
    @Bind(R.id.person_center_recy_img)
    CircleImageView person_img;
    @Bind(R.id.person_center_money_num)
    TextView person_money_num;
    @Bind(R.id.person_center_sex)
    ImageView person_sex;
    @Bind(R.id.ll_bluetooth)
    LinearLayout llBluetooth;

    @Override
    public void onResume() {
        super.onResume();
        getCaChe();
        setinfo();
    }

    private void setinfo() {
        try {
            caCheUtils = new CaCheUtils(mContext, aCache.getAsString("userId"));
            if(userInfoIntance.getInstance().getmLoginModel() != null){
                person_name.setText(userInfoIntance.getInstance().getmLoginModel().getNick());
                // The address line joins CName and the community name with a single space.
                person_addr.setText(userInfoIntance.getInstance().getmLoginModel().getCName() + " " + userInfoIntance.getInstance().getmLoginModel().getCommunityName());
            }
            // getUserImg is called here only to test for an image, and again on the worker thread
            // to get the bitmap that is shown.
            if(caCheUtils.getUserImg() != null){
                // Held here so that a reply after the tab is left reaches no released view.
                final Activity activity = getActivity();
                final CircleImageView image = person_img;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = caCheUtils.getUserImg();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            }
            // Sex is a string code: 1 shows the male icon, 2 the female icon, and anything else
            // keeps the current icon. With no login model this call throws after the name and
            // image steps have run, and the catch below prints the stack trace.
            if (userInfoIntance.getInstance().getmLoginModel().getSex().equals("1")) {
                person_sex.setImageResource(R.mipmap.png_man);
            }else if(userInfoIntance.getInstance().getmLoginModel().getSex().equals("2")){
                person_sex.setImageResource(R.mipmap.png_women);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bluetooth:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The non-short-circuit & evaluates both checks. The request with code 10 is
                    // sent only when both location permissions are missing; otherwise the scan
                    // screen opens.
                    if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            & getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.d("tag", "onClick: 询问查询");
                        //进行权限请求
                        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        requestPermissions(perms, 10);
                    } else {
                        readyGo(DeviceScanActivity.class);
                    }
                } else {
                    readyGo(DeviceScanActivity.class);
                }
                break;
            case R.id.person_center_info:
                readyGo(baseUserInfo.class);
                break;
            case R.id.person_center_myMoney:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Contacts permissions are requested only when both are missing. The same code
                    // 11 is answered below with a toast and no navigation.
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            && getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                        requestPermissions(perms, 11);
                    } else {
                        readyGo(NewMyWalletAcitivity.class);
                    }
                } else {
                    readyGo(NewMyWalletAcitivity.class);
                }

                break;
            case R.id.person_center_history:
                readyGo(historyActivity.class);
                break;
            case R.id.person_center_message:
                Bundle bundle = new Bundle();
                // messageActivity receives selectIndex 1 here.
                bundle.putInt("selectIndex", 1);

                readyGo(messageActivity.class, bundle);
                break;
            case R.id.person_center_setting:
                readyGo(GeneralSettings.class);
                break;
            case R.id.person_center_about:
                readyGo(aboutUs.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @Bind fields once the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * A no-argument overload that ButterKnife binds to the order-title view, separate from
     * onClick(View).
     */
    @OnClick(R.id.txt_detailOrder_Title)
    public void onClick() {
        readyGo(MyOrderDetilActivity.class);
    }

    @OnClick(R.id.ll_integral)
    public void onPointClick() {
        // Opens the exchange screen from the integral entry.
        readyGo(ExchangeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only code 11 is handled; the location request's code 10 reaches just the superclass
            // call above.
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
}
