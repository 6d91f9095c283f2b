/*
 * Posted after a delay, swaps an ImageView to its final image and stops its running animation.
 */
package com.brimetra.compressor.activty;

import android.widget.ImageView;

final class AnimationResetTask implements Runnable {
    final int resId;
    final ImageView view;

    AnimationResetTask(ImageView iv, int res) {
        view = iv;
        resId = res;
    }

    @Override
    public final void run() {
        view.setImageResource(resId);
        view.clearAnimation();
    }
}
