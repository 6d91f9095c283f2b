/*
 * Singleton that loads and shows openadsdk ads through TTAdNative and reports outcomes on
 * EventBus: AdCloseEvent for full-screen flows and AdDialogCloseEvent for the reward path. Callers
 * bind an Activity with withActivity and then make one request. The activity sits in a shared
 * field that async callbacks read later. Full-screen requests share AdConfig.fullScreenCounter so
 * an ad comes once per cycle, and a loaded full-screen ad is either played at once or kept in
 * fullScreenAd for the next showFullScreenVideo.
 */
package com.brimetra.compressor.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brimetra.compressor.App;
import com.brimetra.compressor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {
    private static AdManager instance;
    /**
     * Last activity passed to withActivity; callbacks that arrive later show ads and dialogs on
     * whatever activity is stored when they run.
     */
    private Activity activity;
    /**
     * Built from the application context when the singleton is created; getInstance rebuilds it
     * when it is null.
     */
    private TTAdNative adNative = AdSdkProvider.get().createAdNative(App.getContext());
    /**
     * Ad preloaded by loadFullScreenAd(false) for the next showFullScreenVideo; set back to null
     * when that ad closes.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private AdManager() {
    }

    /**
     * Plays the preloaded ad if there is one, otherwise loads one that is shown on arrival. On
     * close it posts AdCloseEvent and preloads the next ad.
     */
    private void showFullScreenVideo() {
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdShow() {
                Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdClose() {
                Log.d("广告TAG", "Callback --> FullVideoAd close");
                // Cleared before the preload so this shown ad is not played again.
                fullScreenAd = null;
                postAdCloseEvent();
                loadFullScreenAd(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("广告TAG","Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    // Loads an ad on the first call of every cycle of rewardCycleLength + 1 calls
    public void loadRewardAd() {
        // Skip paths and a failed load post AdDialogCloseEvent so adShown is reset. A loaded ad
        // posts nothing itself.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsSuspended) {
            postAdDialogCloseEvent();
        } else if (AdConfig.rewardCounter == 0) {
            // The counter moves to 1 before the async load, so repeated calls while loading take
            // the counting branch.
            AdConfig.rewardCounter++;
            AdSlot adslot = new AdSlot.Builder().setCodeId(AdConfig.getInterstitialCodeId()).setDownloadType(AdConfig.downloadMode == 0 ? 1 : 0).setExpressViewAcceptedSize(500.0f, 500.0f).setSupportDeepLink(true).setOrientation(1).build();
            adNative.loadFullScreenVideoAd(adslot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                    postAdDialogCloseEvent();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    ad.showFullScreenVideoAd(activity);
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                }
            });
        } else {
            // With the default rewardCycleLength of 6, calls 2 to 7 raise the counter to 7 and
            // reset it to 0, so loads happen on calls 1, 8 and 15.
            AdConfig.rewardCounter++;
            if (AdConfig.rewardCounter == AdConfig.rewardCycleLength + 1) {
                AdConfig.rewardCounter = 0;
            }
            postAdDialogCloseEvent();
        }
    }

    // Either shows the loaded ad right away or keeps it for the next showFullScreenVideo call
    public void loadFullScreenAd(boolean showWhenLoaded) {
        // Uses the full-screen code id, with download type 1 when downloadMode is 0 and 0
        // otherwise.
        AdSlot adslot = new AdSlot.Builder().setCodeId(AdConfig.getFullScreenCodeId()).setDownloadType(AdConfig.downloadMode == 0 ? 1 : 0).build();
        adNative.loadFullScreenVideoAd(adslot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Preload path: the ad is stored without a listener, and showFullScreenVideo sets
                // one before playing it.
                if (!showWhenLoaded) {
                    fullScreenAd = ad;
                    return;
                }
                // Shown right away: on close it posts AdCloseEvent and preloads the next ad into
                // fullScreenAd.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("广告TAG", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告TAG", "Callback --> FullVideoAd close");
                        postAdCloseEvent();
                        loadFullScreenAd(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告TAG", "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // Only a load meant to be shown posts AdCloseEvent on failure, so the waiting
                // caller still gets its close; a failed preload leaves fullScreenAd null, and the
                // next showFullScreenVideo loads again.
                if (showWhenLoaded) {
                    postAdCloseEvent();
                }
            }
        });
    }

    /**
     * Stores the activity for the following request and its callbacks, and returns this for
     * chaining.
     */
    public AdManager withActivity(Activity targetActivity) {
        this.activity = targetActivity;
        return this;
    }

    /**
     * Requests up to 3 banner ads sized 600 by 90 but uses only the first; its view replaces the
     * container's children once rendered.
     */
    public void showBannerAd(ViewGroup bannerContainer) {
        if (AdConfig.adsEnabled && !AdConfig.adsSuspended) {
            adNative.loadBannerExpressAd(new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).setSupportDeepLink(true).setDownloadType(AdConfig.downloadMode != 0 ? 0 : 1).setAdCount(3).setExpressViewAcceptedSize(600.0f, 90.0f).build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                        TTNativeExpressAd ad = ads.get(0);
                        // The banner carousel slides every 15000 ms.
                        ad.setSlideIntervalTime(15000);
                        ad.setExpressInteractionListener(
                                new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdShow(View view, int type) {

                                    }

                                    @Override
                                    public void onAdClicked(View view, int type) {

                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float left, float top) {
                                        // The rendered view replaces whatever the container held,
                                        // so a repeated call does not stack banners.
                                        if (bannerContainer != null) {
                                            bannerContainer.removeAllViews();
                                            bannerContainer.addView(view);
                                        }
                                    }

                                    @Override
                                    public void onRenderFail(View view, String message, int type) {
                                    }
                                }
                        );
                        DislikeInfo dislikeInfo = ad.getDislikeInfo();
                        // A dislike dialog is attached only when the ad offers filter words;
                        // picking one empties the container.
                        if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                            DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                            dislikeDialog.setFilterWordListener(new DislikeDialog.FilterWordListener() {
                                @Override
                                public void onFilterWordSelected(FilterWord filterWord) {
                                    bannerContainer.removeAllViews();
                                }
                            });
                            dislikeDialog.setDismissListener(new DislikeDialog.DislikeDismissListener() {
                            });
                            ad.setDislikeDialog(dislikeDialog);
                        }
                        ad.render();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Load errors are only logged; the container is left as it was.
                    Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
                }
            });
        }
    }

    // Shows an ad on the first call of every cycle of fullScreenCycleLength + 1 calls
    public void showFullScreenAdOnCycle() {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsSuspended) {
            postAdCloseEvent();
        } else if (AdConfig.fullScreenCounter == 0) {
            // The counter moves before showFullScreenVideo, which may still need to load, so calls
            // in the meantime count toward the cycle instead of starting another ad.
            AdConfig.fullScreenCounter++;
            showFullScreenVideo();
        } else {
            // With the default fullScreenCycleLength of 8, calls 2 to 9 only post AdCloseEvent and
            // the counter resets at 9, so ads come on calls 1, 10 and 19.
            AdConfig.fullScreenCounter++;
            if (AdConfig.fullScreenCounter == AdConfig.fullScreenCycleLength + 1) {
                AdConfig.fullScreenCounter = 0;
            }
            postAdCloseEvent();
        }
    }

    /**
     * Follows the same cycle as showFullScreenAdOnCycle, but at the start of a cycle it first asks
     * in a non-cancelable dialog. Only the watch button advances the counter and plays. Cancel
     * posts no event and leaves the counter at 0, so the next call asks again.
     */
    public void promptFullScreenAd() {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsSuspended) {
            postAdCloseEvent();
        } else if (AdConfig.fullScreenCounter == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("观看广告可以解锁所有功能哦！")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdConfig.fullScreenCounter++;
                            showFullScreenVideo();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
        } else {
            // Off-cycle calls release the caller at once with AdCloseEvent.
            AdConfig.fullScreenCounter++;
            if (AdConfig.fullScreenCounter == AdConfig.fullScreenCycleLength + 1) {
                AdConfig.fullScreenCounter = 0;
            }
            postAdCloseEvent();
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * Creates the singleton on first use and recreates adNative whenever it is null before
     * returning.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdkProvider.get().createAdNative(App.getContext());
        }
        return instance;
    }
}
