package com.game.SuperMii;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Device information for the game.
 */
public class MobileInfoUtil {
    /**
     * Set by init; getMac logs a failed read only when this is true.
     */
    private static boolean sIsLogable = false;

    public static void init(boolean isLogable) {
        sIsLogable = isLogable;
    }

    /**
     * The Wi-Fi MAC address that the device reports, or "" when it can't be read.
     */
    public static String getMac(Context context) {
        String mac = null;
        try {
            // Any exception on the way, including a null service, is caught and leads to "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            if (sIsLogable) {
                Log.i("MobileInfoUtil", e.toString());
            }
        }
        return mac == null ? "" : mac;
    }
}
