/*
 * Process-wide ad settings held in static fields: SDK code ids per ad type, switches that gate
 * requests, and counters that space full-screen and reward ads into cycles of cycleLength + 1
 * calls. AdManager reads and updates them, and nothing here persists a value.
 */
package com.brimetra.compressor.ad;

public class AdConfig {
    private static String adMode = "1";
    private static String rewardCodeId = "";
    private static String fullScreenCodeId = "";
    private static String interstitialCodeId = "";
    private static String bannerCodeId = "";

    public static String appId = "YOUR_APP_ID";

    public static String getAdMode() {
        return adMode;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static String getRewardCodeId() {
        return rewardCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static void setAdMode(String mode) {
        adMode = mode;
    }

    public static void setBannerCodeId(String codeId) {
        bannerCodeId = codeId;
    }

    public static void setPlaceholder(String placeholder) {
    }

    public static void setInterstitialCodeId(String codeId) {
        interstitialCodeId = codeId;
    }

    public static void setRewardCodeId(String codeId) {
        rewardCodeId = codeId;
    }

    public static void setFullScreenCodeId(String codeId) {
        fullScreenCodeId = codeId;
    }

    public static boolean adsEnabled = true;
    /**
     * AdManager checks adsEnabled and adsSuspended before reward, banner and cycle requests;
     * AdActivity and AdFragment check only adsSuspended.
     */
    public static boolean adsSuspended = false;
    public static int fullScreenCycleLength = 8;
    public static int fullScreenCounter = 0;
    public static int rewardCycleLength = 6;
    public static int rewardCounter = 0;
    /**
     * A value of 0 gives download type 1 in AdManager's slots and any other value gives 0; it also
     * picks AdFragment's path.
     */
    public static int downloadMode = 0;
}
