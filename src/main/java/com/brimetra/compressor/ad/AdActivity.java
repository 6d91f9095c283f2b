/*
 * Base for activities that show ads, registered with EventBus from onCreate to onDestroy. showAds
 * asks AdManager for the interstitial path, then a banner. pendingAdClass is static and shared
 * with AdFragment; it names the class awaiting a full-screen ad's close.
 */
package com.brimetra.compressor.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brimetra.compressor.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    public static String pendingAdClass;
    protected boolean adShown = false;

    protected void onAdFinished() {
    }

    protected void showInterstitialAd() {
        // Skipped when ads are suspended or downloadMode is 0; otherwise adShown stays true until
        // an AdDialogCloseEvent arrives.
        if (!(AdConfig.adsSuspended || AdConfig.downloadMode == 0)) {
            adShown = true;
            AdManager.getInstance().withActivity(this).loadRewardAd();
        }
    }

    protected void showAds(ViewGroup bannerContainer) {
        showInterstitialAd();
        showBannerAd(bannerContainer);
    }

    private void showBannerAd(ViewGroup bannerContainer) {
        if (!AdConfig.adsSuspended) {
            AdManager.getInstance().withActivity(this).showBannerAd(bannerContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Every registered screen gets the event; only the named class reacts, clearing the name
        // so it acts once.
        if (getClass().getName().equals(pendingAdClass)) {
            pendingAdClass = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShown) {
            adShown = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
