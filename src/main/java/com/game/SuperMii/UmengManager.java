package com.game.SuperMii;

import android.app.Activity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {
    /**
     * Starts Umeng analytics with the app key and channel of the manifest.
     */
    public static void init(Activity activity) {
        // The key comes from manifest meta-data, where a missing entry reads as "".
        UMConfigure.init(activity, UtilityHelper.getMetaData("UMENG_APPKEY"), AnalyticsConfig.getChannel(activity),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
