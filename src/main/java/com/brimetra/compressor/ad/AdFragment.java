/*
 * Fragment counterpart of AdActivity, registered with EventBus from onCreate to onDestroy.
 * requestAd leads to loadAndShowAd, which calls onAdFinished directly when ads are suspended;
 * otherwise a later AdCloseEvent brings control back to onAdFinished. A nonzero downloadMode shows
 * ads on the cycle, while zero prompts first.
 */
package com.brimetra.compressor.ad;

import android.os.Bundle;

import com.brimetra.compressor.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    private boolean dialogShowing = false;

    protected void onAdFinished() {
    }

    protected void requestAd() {
        loadAndShowAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(AdActivity.pendingAdClass)) {
            AdActivity.pendingAdClass = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (dialogShowing) {
            dialogShowing = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void loadAndShowAd() {
        if (AdConfig.adsSuspended) {
            onAdFinished();
            return;
        }
        // Set before the request, since AdManager posts AdCloseEvent immediately on its skip and
        // off-cycle paths and the handler matches on this name.
        AdActivity.pendingAdClass = getClass().getName();
        if (AdConfig.downloadMode != 0) {
            AdManager.getInstance().withActivity(getActivity()).showFullScreenAdOnCycle();
        } else {
            AdManager.getInstance().withActivity(getActivity()).promptFullScreenAd();
        }
    }
}
