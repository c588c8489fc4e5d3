/*
 * Reads the active connection from ConnectivityManager on every call and reduces it to a
 * NetUtils.NetType value.
 */
package com.example.administrator.qindianshequ.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.administrator.qindianshequ.netstatus.NetUtils;

public class NetUtil {

    /** The kind of the active network; NONE when nothing is connected. */
    public static NetUtils.NetType getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetUtils.NetType.NONE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
        // reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetUtils.NetType.WIFI : NetUtils.NetType.MOBILE;
    }
}
