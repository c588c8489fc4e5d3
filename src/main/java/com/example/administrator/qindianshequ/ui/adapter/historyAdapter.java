/*
 * Shows history_model records as rows of time, signed amount and description, with the sign,
 * amount format and description picked by each record's type. The list is filled through setData,
 * addData and clearData. None of these notifies the RecyclerView, so rows change only once the
 * caller triggers a refresh on the adapter. Each row's text views are looked up once in
 * buyhistoryHolder and reused on every bind.
 */
package com.example.administrator.qindianshequ.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.qindianshequ.Model.history_model;
import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.utils.DataUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class historyAdapter extends RecyclerView.Adapter<historyAdapter.buyhistoryHolder> {


    private Context mContext;
    /**
     * null stands for no records, and getItemCount then reports zero.
     */
    private List<history_model> data = null;
    public historyAdapter(Context c)
    {
        super();
        this.mContext=c;
    }

    public void  setData(List<history_model> data)
    {
        this.data=data;
    }
    public void addData(List<history_model> data)
    {
        // The first batch is kept by reference, not copied, so later addData calls append into the
        // very list object the caller passed in.
        if(this.data==null)
            this.data=data;
        else this.data.addAll(data);
    }
    public void clearData()
    {
        // Drops the list instead of emptying it, so the next addData adopts its argument as the
        // new list.
        this.data=null;
    }


    @Override
    public int getItemCount() {
        if(data!=null)
            return data.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row uses view type 0 and the single layout built in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Defers to the default, which reports no stable ids.
        return super.getItemId(position);
    }

    @Override
    public buyhistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new buyhistoryHolder(LayoutInflater.from(mContext).inflate(R.layout.buyhistory_recy_item, parent, false));

    }

    @Override
    public void onBindViewHolder(buyhistoryHolder holder, final int position) {

        // The created value is turned into display text by DataUtils.
        holder.time.setText(DataUtils.getDateToString(data.get(position).getCreated()));

        // Only type 2 is income and gets a plus sign. Types 0, 1, 3 and 8 are spending. Other
        // types show the plain amount and the content.
        switch (data.get(position).getType())
        {
            case 0:
                holder.money.setText(String.format("-%.2f",data.get(position).getMoney()));
                holder.station.setText(data.get(position).getContent());
                break;
            case 1:
                holder.money.setText(String.format("-%.2f",data.get(position).getMoney()));
                holder.station.setText(data.get(position).getContent()+"--充电");
                break;
            case 2:
                holder.money.setText(String.format("+%.2f",data.get(position).getMoney()));
                holder.station.setText(data.get(position).getContent()+"--充值");
                break;
            case 3:
                holder.money.setText(String.format("-%.2f",data.get(position).getMoney()));
                holder.station.setText(data.get(position).getContent()+"--别人给我充电");
                break;
            case 8:
                holder.money.setText(String.format("-%.2f",data.get(position).getMoney()));
                holder.station.setText("钱包支付(扫码充电)");
                break;
            case 5:
                // Type 5 multiplies the stored money by 10 and labels it as points. For example,
                // money 1.5 gives "-15.00积分".
                holder.money.setText(String.format("-%.2f",data.get(position).getMoney()*10)+"积分");
                holder.station.setText("积分充电");
                break;
            default:
                // Any type not listed above, such as 4, 6 or 7, lands here with no sign added by
                // the format.
                holder.money.setText(String.format("%.2f",data.get(position).getMoney()));
                holder.station.setText(data.get(position).getContent());
                break;

        }




    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class buyhistoryHolder extends RecyclerView.ViewHolder
    {
        private TextView time;
        private TextView money;
        private TextView station;

        public buyhistoryHolder(View itemView) {
            super(itemView);
            // AutoLayout scaling is applied to the whole row before its text views are looked up.
            AutoUtils.autoSize(itemView);
            time = itemView.findViewById(R.id.buyhistory_recy_time);
            money = itemView.findViewById(R.id.buyhistory_recy_money);
            station = itemView.findViewById(R.id.buyhistory_recy_station);

        }
    }

}
