/*
 * Initialises the ad SDK on first use with the application context and AdConfig.appId, then always
 * returns its manager.
 */
package com.brimetra.compressor.ad;

import com.brimetra.compressor.App;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Gives the ad SDK's manager, initialised once with AdConfig.appId.
 */
public class AdSdkProvider {
    private static boolean initialised;

    public static TTAdManager get() {
        if (!initialised) {
            // App.getContext() is null until App.onCreate runs, so this must not be called
            // earlier.
            TTAdSdk.init(App.getContext(), AdConfig.appId);
            initialised = true;
        }
        return TTAdSdk.getAdManager();
    }
}
