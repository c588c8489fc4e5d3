/*
 * Lets the user start charging at a pile. The pile number from the intent is sent to the server,
 * and the reply fills a four-column grid of ports and a list of charge options. Tapping a port
 * marks it chosen in the adapter. The time/type section opens a dialog that records an option
 * index and shows its price. The charge button then sends pile, port and option value back. The
 * fee type from the detail reply decides how options and prompts are labelled, and a successful
 * charge closes the screen after its confirmation dialog.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.qindianshequ.Api.HttpMethods;
import com.example.administrator.qindianshequ.Model.DeviceStatusModel;
import com.example.administrator.qindianshequ.Model.ValuePriceModel;
import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.base.BaseActivity;
import com.example.administrator.qindianshequ.ui.adapter.DeviceStatusAdapter;
import com.example.administrator.qindianshequ.widget.ChargeSection;
import com.example.administrator.qindianshequ.widget.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;

public class ChargingPileActivity extends BaseActivity implements DeviceStatusAdapter.OnItemClickListener {


    @Bind(R.id.nav)
    NavigationView mNav;
    @Bind(R.id.txt_pile_no)
    TextView mTxtPileNo;
    @Bind(R.id.recycler_pile_port)
    RecyclerView mRecyclerPilePort;
    @Bind(R.id.txt_charge)
    TextView mTxtCharge;
    @Bind(R.id.section_hour)
    ChargeSection mSectionHour;
    @Bind(R.id.section_hour_money)
    ChargeSection mSectionHourMoney;
    @Bind(R.id.group_hour)
    Group mGroupHour;


    /**
     * These are feeType values from the detail reply, and any value other than 1 takes the
     * per-option branch.
     */
    private static final int CHARGE_TYPE_HOUR = 1;
    private static final int CHARGE_TYPE_AMOUNT = 2;

    private DeviceStatusAdapter mAdapter;
    /**
     * Holds the port list from the detail reply, which is the same list handed to the adapter, and
     * port selection later edits it through mAdapter.getData().
     */
    private List<DeviceStatusModel> mPortsList;

    /**
     * Grid spacing in pixels, which is 5dp converted with the screen density.
     */
    private int mDivider;

    /**
     * Holds the options in the dialog's order, so a dialog position is also an index here, and
     * only a successful detail reply fills it.
     */
    private List<ValuePriceModel> mValuePriceModelList;


    /**
     * Kept for the recharge request sent by the charge button.
     */
    private String pileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_pile);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        mNav.setClickCallback(this);
        mNav.setTitle("充电");


        if (bundle != null) {
            // QRCodeActivity puts the scanned text under this key.
            pileNo = bundle.getString("pileNo");
            Log.e("tag", "onCreate: " + pileNo);

            // Without extras no detail is loaded, so the grid stays empty and the charge controls
            // stay hidden.
            getPileDetail(pileNo);

        }

        // applyDimension multiplies by display density, so 5dp at density 2.0 gives 10.0, and the
        // int cast then drops any fraction.
        mDivider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());


        mAdapter = new DeviceStatusAdapter(this);
        mAdapter.setOnItemClickListener(this);
        // mItemDecoration reads these four spans to place its spacing.
        mRecyclerPilePort.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerPilePort.addItemDecoration(mItemDecoration);
        mRecyclerPilePort.setAdapter(mAdapter);

    }

    private void getPileDetail(String pileNo) {

        // onNext and onError both dismiss this dialog, while onCompleted leaves it alone.
        showLoadingDialog();
        Subscription subscription = HttpMethods.getInstance().getRechargingPileDetail(pileNo)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        Log.e("tag", "onNext: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Code 101 marks success, and any other code shows the server's info
                            // text and leaves the screen unchanged.
                            if (jsonObject.getInt("code") == 101) {
                                jsonObject = jsonObject.getJSONObject("resources");

                                String pileNo = jsonObject.getString("pileNo");
                                mTxtPileNo.setText(pileNo);
                                // The ports array is read back as a string and parsed by Gson into
                                // port models for the grid.
                                mPortsList = new Gson().fromJson(jsonObject.getString("ports"), new TypeToken<List<DeviceStatusModel>>() {
                                }.getType());

                                mAdapter.setData(mPortsList);
                                // Stored before branching so that showDialog and the charge button
                                // label options and prompts by the same fee type.
                                mCurrentChargeType = jsonObject.getInt("feeType");
                                if (jsonObject.getInt("feeType") == CHARGE_TYPE_HOUR) {
                                    mSectionHour.getTextView().setText("充电时间");
                                    // Hour mode keeps hourOptions as they come, and each option is
                                    // later labelled by its value plus the hour unit.
                                    mValuePriceModelList = new Gson().fromJson(jsonObject.getString("hourOptions"), new TypeToken<List<ValuePriceModel>>() {
                                    }.getType());
                                } else {
                                    mSectionHour.getTextView().setText("充电类型");
                                    if (mValuePriceModelList == null) {
                                        mValuePriceModelList = new ArrayList<>();
                                    }
                                    // Each chargeOptions entry carries its own option list, and
                                    // only the first element's value and price are copied under
                                    // the entry's title. An entry with an empty list throws here,
                                    // lands in the catch and leaves the controls hidden.
                                    List<ValuePriceModel> tmpList = new Gson().fromJson(jsonObject.getString("chargeOptions"), new TypeToken<List<ValuePriceModel>>() {
                                    }.getType());

                                    for (ValuePriceModel model : tmpList) {
                                        ValuePriceModel m = new ValuePriceModel();
                                        m.setTitle(model.getTitle());
                                        m.setValue(model.getChargeSiteOptionList().get(0).getValue());
                                        m.setPrice(model.getChargeSiteOptionList().get(0).getPrice());
                                        Log.e("tag", "onNext:price " + m.getPrice());
                                        mValuePriceModelList.add(m);
                                    }

                                }
                                // Shown only once the ports and options have all been read.
                                mTxtCharge.setVisibility(View.VISIBLE);
                                mGroupHour.setVisibility(View.VISIBLE);

                            } else {
                                showToast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            // Parse and missing-field errors are only logged. The charge controls
                            // stay hidden.
                            e.printStackTrace();

                            Log.e("tag", "onNext: " + e);
                        }
                    }
                });
        // The subscription is handed to BaseActivity through addSubscription.
        addSubscription(subscription);

    }

    /**
     * Spaces grid cells so outer edges get a full mDivider and inner gaps get two halves. With 4
     * spans and mDivider 10, position 0 gets left 10 and right 5, and position 3 gets left 5 and
     * right 10. Positions 1 and 2 get 5 on each side, so every column gap is 10. Row 0 gets 10
     * above and below, and later rows get 0 above and 10 below, so row gaps are also 10.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Without a GridLayoutManager, or before one is set, there is no span count, so the
            // offsets stay as the superclass left them.
            if (manager == null || !(manager instanceof GridLayoutManager)) {
                return;
            }

            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            int spanCount = layoutManager.getSpanCount();

            // A view with no adapter position gives -1. In Java -1 % 4 is -1, so it takes the
            // middle case, and -1 / 4 is 0, so it is spaced as the top row.
            int pos = parent.getChildAdapterPosition(view);
            if (pos % spanCount == 0) {
                outRect.left = mDivider;
                outRect.right = mDivider / 2;
            } else if (pos % spanCount == (spanCount - 1)) {
                outRect.right = mDivider;
                outRect.left = mDivider / 2;
            } else {
                outRect.left = outRect.right = mDivider / 2;
            }

            if (pos / spanCount == 0) {
                outRect.top = outRect.bottom = mDivider;
            } else {
                outRect.bottom = mDivider;
                outRect.top = 0;
            }
        }
    };

    @Override
    public void onClick(View view, int pos) {

        // The adapter calls this with the tapped position, which indexes the same list the detail
        // reply supplied.
        DeviceStatusModel model = mAdapter.getData().get(pos);
        // ports with status 2, 3 or 4 cannot be chosen
        if (model.getStatus() == 2 || model.getStatus() == 3 || model.getStatus() == 4) {
            return;
        }
        // status 5 marks the chosen port; a previously chosen one goes back to 1
        for (int i = 0; i < mAdapter.getData().size(); i++) {

            // After this loop the tapped port is the only one holding status 5.
            if (i == pos) {

                mAdapter.getData().get(i).setStatus(5);
            } else {
                if (mAdapter.getData().get(i).getStatus() == 5) {
                    mAdapter.getData().get(i).setStatus(1);
                }

            }

        }
        // The edited list is passed back to the adapter to apply the new statuses, and setSelected
        // records pos for the charge button's getSelectedIndex check.
        mAdapter.setData(mAdapter.getData());
        mAdapter.setSelected(pos);

    }

    /**
     * Stays -1 until an option is picked in the dialog, and the charge button refuses to send
     * while it is -1.
     */
    private int mCurrentValueIndex = -1;
    /**
     * Stays -1 until a detail reply sets it from feeType.
     */
    private int mCurrentChargeType = -1;

    /**
     * Builds labels in list order so the clicked position maps straight into mValuePriceModelList.
     * In hour mode a value of 2 shows as 2小时, and otherwise the option title is shown.
     */
    private void showDialog() {
        String[] values = new String[mValuePriceModelList.size()];

        if (mCurrentChargeType == CHARGE_TYPE_HOUR) {
            String suffix = "小时";
            for (int i = 0; i < mValuePriceModelList.size(); i++) {
                values[i] = mValuePriceModelList.get(i).getValue() + suffix;
            }
        } else {
            for (int i = 0; i < mValuePriceModelList.size(); i++) {
                values[i] = mValuePriceModelList.get(i).getTitle();
            }
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this).setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Remembered for the charge button, and choosing again in a reopened dialog
                // overwrites it.
                mCurrentValueIndex = which;
                ValuePriceModel model = mValuePriceModelList.get(which);
                if (mCurrentChargeType == CHARGE_TYPE_HOUR) {
                    // Both modes show the price on the money section, so a price of 3 reads 3 元.
                    // Hour mode shows the value with the hour unit, and the other mode shows the
                    // title.
                    mSectionHour.getTxtContent().setText(String.format("%s 小时", model.getValue()));
                    mSectionHourMoney.getTxtContent().setText(String.format("%s 元", model.getPrice()));
                } else {
                    mSectionHour.getTxtContent().setText(model.getTitle());
                    mSectionHourMoney.getTxtContent().setText(String.format("%s 元", model.getPrice()));
                }
            }
        }).create();
        alertDialog.show();
    }

    /**
     * The view binder routes clicks from all three bound views here, and the branch is picked by
     * view id.
     */
    @OnClick({R.id.txt_charge, R.id.section_hour, R.id.section_hour_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_charge:
                // The port check runs before the option check, and each failure shows a prompt and
                // sends nothing.
                if (mAdapter.getSelectedIndex() == -1) {
                    showToast("请选择充电端口");
                    return;
                }
                if (mCurrentValueIndex == -1) {
                    // The prompt follows the fee type, asking for a time in hour mode and for a
                    // charge amount otherwise.
                    if (mCurrentChargeType == CHARGE_TYPE_HOUR) {
                        showToast("请选择充电时间");
                    } else {
                        showToast("请选择充电度数");
                    }
                    return;
                }
                DeviceStatusModel model = mAdapter.getData().get(mAdapter.getSelectedIndex());
                // Only the chosen option's value is sent, not its price.
                recharge(pileNo, model.getPort(), mValuePriceModelList.get(mCurrentValueIndex).getValue());

                Log.e("tag", "onViewClicked: " + model.getPort() + "|" + model.getPort());

                break;
            case R.id.section_hour:
                showDialog();
                break;

        }
    }

    /**
     * Sends pile, port and option value as one map, with the pile number placed under both devId
     * and pileNo.
     */
    private void recharge(String pileNo, int port, String value) {
        showLoadingDialog();

        Map<String, Object> map = new HashMap<>();
        map.put("devId", pileNo);
        map.put("pileNo", pileNo);
        map.put("port", port);
        map.put("value", value);


        Log.e("tag", "recharge: " + pileNo + "|" + port + "|" + value);


        Subscription subscription = HttpMethods.getInstance().recharge(map)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        Log.e("tag", "onNext: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // The server's info text is shown for every reply that parses, whether
                            // it succeeded or not.
                            showToast(jsonObject.getString("info"));
                            if (jsonObject.getInt("code") == 101) {
                                // The dialog cannot be cancelled, so it closes only through its
                                // button, whose null listener just dismisses it. The dismiss
                                // listener then finishes the activity.
                                new AlertDialog.Builder(ChargingPileActivity.this).setTitle("提示").setMessage("充电成功")
                                        .setCancelable(false)
                                        .setNegativeButton("确定", null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .create().show();
                            }
                        } catch (Exception e) {
                            // A reply that fails to parse is only logged, and the loading dialog
                            // is already gone by then.
                            e.printStackTrace();


                        }
                    }
                });
        addSubscription(subscription);
    }
}
