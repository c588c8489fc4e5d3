/*
 * Renders each DeviceStatusModel as one text cell showing its port number followed by a status
 * label, with a background color chosen from the status code. setData supplies the list and
 * redraws the whole grid. onCreateViewHolder wires a tap on the cell's text to the registered
 * OnItemClickListener, passing the cell's current position. The selected index is only stored and
 * read back through setSelected and getSelectedIndex, and binding does not consult it.
 */
package com.example.administrator.qindianshequ.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.qindianshequ.Model.DeviceStatusModel;
import com.example.administrator.qindianshequ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusAdapter extends RecyclerView.Adapter<DeviceStatusAdapter.Holder> {

    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private List<DeviceStatusModel> mList;
    /**
     * -1 means nothing has been selected yet.
     */
    private int mSelectedIndex = -1;
    /**
     * Maps a status code to its label text. Codes 1 and 5 share the same label and differ only in
     * the background color set in onBindViewHolder.
     */
    private Map<Integer, String> statusMap;

    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }

    public DeviceStatusAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        statusMap = new HashMap<>();
        statusMap.put(1, "空闲");
        statusMap.put(2, "占用");
        statusMap.put(3, "禁用");
        statusMap.put(4, "故障");
        statusMap.put(5, "空闲");
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_device_status, parent, false);
        final Holder holder = new Holder(view);
        // The listener is attached once per holder and reads getLayoutPosition at tap time, so a
        // recycled holder reports the row it currently shows. A listener registered after holders
        // exist still works, because the field is read on every tap.
        holder.txtDeviceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceStatusModel model = mList.get(position);
        // The port and the label are joined with no separator, so port 3 with status 2 shows "3"
        // directly followed by the status-2 label.
        holder.txtDeviceStatus.setText(String.format("%s%s", String.valueOf(model.getPort()),
                statusMap.get(model.getStatus())));
        // A status outside 1–5 matches no case and keeps 0, which is a fully transparent
        // background.
        int color = 0;
        switch (model.getStatus()) {
            case 1:
                // 空闲
                color = Color.parseColor("#F2F4F7");
                break;
            case 2:
            case 3:
            case 4:
                // 占用、禁用、故障
                color = Color.LTGRAY;
                break;
            case 5:
                // 占用未使用
                color = Color.parseColor("#ffda44");
                break;
        }
        holder.txtDeviceStatus.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView txtDeviceStatus;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtDeviceStatus = itemView.findViewById(R.id.txt_status);
        }
    }

    public void setData(List<DeviceStatusModel> list) {
        // A null list is ignored, so the previous list and its display stay in place.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    public List<DeviceStatusModel> getData() {
        // Before any setData call, callers get a fresh empty list that the adapter does not hold.
        return mList == null ? new ArrayList<DeviceStatusModel>() : mList;
    }

    public void setSelected(int pos) {
        mSelectedIndex = pos;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
