/*
 * Reports whether the phone's Wi-Fi hotspot is on by calling WifiManager's non-public
 * isWifiApEnabled through reflection.
 */
package com.example.administrator.qindianshequ.netstatus;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /** True when the phone's own Wi-Fi hotspot is on. */
    public static boolean isWifiWarm(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // Reflection is used because the method is hidden from the public SDK. Any failure
            // here, such as a missing method, a denied call or a null manager, ends in the catch
            // and returns false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }
}
