package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ad SDK (not served here): it serves no ads, so every load answers onError. */
public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new TTAdManager(appId);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
