/*
 * Static readers of operator, connection and Wi-Fi state for the information screens. The
 * connection checks share activeNetwork, which returns null when there is no default network.
 */
package com.brimetra.compressor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network figures read from the device for the phone-information screens.
 */
public class NetworkInfoUtil {
    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static String getOperatorName(Context context) {
        String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        // The name is empty when there is no operator, for instance without a SIM.
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : "移动网络";
    }

    public static String getWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return "未连接";
        }
        // Gets WifiManager from the application context. The SSID usually comes wrapped in double
        // quotes.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
    }

    public static String getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? "已连接" : "未连接";
    }
}
