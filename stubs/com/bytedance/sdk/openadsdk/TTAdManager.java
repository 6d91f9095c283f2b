package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ad SDK (not served here): it serves no ads, so every load answers onError. */
public class TTAdManager {
    private final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        String message = "no ad to serve for app " + appId;
        // Both loads fail at once here; the SDK's fetch ads over the network.
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                listener.onError(-1, message);
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(-1, message);
            }
        };
    }
}
