package com.brimetra.compressor.activty;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ViewIds;
import com.brimetra.compressor.ad.AdActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that plays a timed check animation over five item icons, with banner and interstitial ads
 * from AdActivity.
 */
public final class TestActivity extends AdActivity {
    /**
     * Every animateImage call overwrites stopTask, so after a start it refers to the last reset
     * scheduled, the one for iv_listner. resetTasks holds every reset of the run, so that stop and
     * onDestroy cancel them all.
     */
    private Runnable stopTask;
    private final ArrayList<Runnable> resetTasks = new ArrayList<>();
    private Runnable checkTask;
    private boolean animating;

    /**
     * Spins imageView with animateImageRes, then after time ms swaps in resultImageRes and stops
     * the spin. The rotation repeats forever, so the delayed reset is the only thing that ends it.
     */
    private void animateImage(ImageView imageView, int time, int animateImageRes, int resultImageRes) {
        imageView.setImageResource(animateImageRes);
        // 加载并启动动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        // fillAfter holds the last rotated frame until clearAnimation is called.
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        imageView.startAnimation(anim); // 启动动画
        stopTask = new AnimationResetTask(imageView, resultImageRes);
        // removeCallbacks only cancels this reset if it is given this same Runnable instance.
        resetTasks.add(stopTask);
        imageView.postDelayed(stopTask, time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("安全检测");
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnimationUtils.loadAnimation(TestActivity.this, R.anim.rotate_anim);
                // 检查动画是否正在进行
                if (animating) {
                    // 如果正在进行，停止动画
                    animating = !animating;
                    ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_start)).setImageResource(R.mipmap.start_icon);
                    ((ImageView) getCachedView(ViewIds.iv_anime)).setImageResource(R.mipmap.unanime_icon);
                    // Stop path: hide the item icons, then cancel spins and the pending reset and
                    // completion tasks so none of them fires after the user stopped.
                    ImageView imageView = (ImageView) getCachedView(ViewIds.iv_rap);
                    imageView.setVisibility(View.GONE);
                    ImageView imageView2 = (ImageView)getCachedView(ViewIds.iv_dns);
                    imageView2.setVisibility(View.GONE);
                    ImageView imageView3 = (ImageView)getCachedView(ViewIds.iv_fish);
                    imageView3.setVisibility(View.GONE);
                    ImageView imageView4 = (ImageView)getCachedView(ViewIds.iv_wifi);
                    imageView4.setVisibility(View.GONE);
                    ImageView imageView5 = (ImageView)getCachedView(ViewIds.iv_listner);
                    imageView5.setVisibility(View.GONE);
                    ((ImageView) getCachedView(ViewIds.iv_rap)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_dns)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_fish)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_wifi)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_anime)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_listner)).clearAnimation();
                    ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(checkTask);
                    ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(stopTask);
                    ((ImageView) getCachedView(ViewIds.iv_rap)).removeCallbacks(stopTask);
                    ((ImageView) getCachedView(ViewIds.iv_dns)).removeCallbacks(stopTask);
                    ((ImageView) getCachedView(ViewIds.iv_fish)).removeCallbacks(stopTask);
                    ((ImageView) getCachedView(ViewIds.iv_wifi)).removeCallbacks(stopTask);
                    ((ImageView) getCachedView(ViewIds.iv_listner)).removeCallbacks(stopTask);
                    for (Runnable task : resetTasks) {
                        ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(task);
                    }
                    // Keeps the start path below from running on the same click.
                    return;
                }
                // 如果没有进行动画，开始动画
                animating = !animating;
                // The resets of an earlier run have all run or been cancelled.
                resetTasks.clear();
                ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_start)).setImageResource(R.mipmap.stop_icon);
                // 开始动画
                ImageView imageView6 = (ImageView)getCachedView(ViewIds.iv_rap);
                // Items are made visible before their animations start.
                imageView6.setVisibility(View.VISIBLE);
                ImageView imageView7 = (ImageView)getCachedView(ViewIds.iv_dns);
                imageView7.setVisibility(View.VISIBLE);
                ImageView imageView8 = (ImageView)getCachedView(ViewIds.iv_fish);
                imageView8.setVisibility(View.VISIBLE);
                ImageView imageView9 = (ImageView)getCachedView(ViewIds.iv_wifi);
                imageView9.setVisibility(View.VISIBLE);
                ImageView imageView10 = (ImageView)getCachedView(ViewIds.iv_listner);
                imageView10.setVisibility(View.VISIBLE);
                ImageView imageView11 = (ImageView)getCachedView(ViewIds.iv_anime);
                // iv_anime spins for the full 10000 ms and keeps unanime_icon afterwards. The five
                // items finish 2000 ms apart, at 2, 4, 6, 8 and 10 seconds.
                animateImage(imageView11, 10000, R.mipmap.unanime_icon, R.mipmap.unanime_icon);
                ImageView imageView12 = (ImageView)getCachedView(ViewIds.iv_rap);
                animateImage(imageView12, 2000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                ImageView imageView13 = (ImageView)getCachedView(ViewIds.iv_dns);
                animateImage(imageView13, 4000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                ImageView imageView14 = (ImageView)getCachedView(ViewIds.iv_fish);
                animateImage(imageView14, 6000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                ImageView imageView15 = (ImageView)getCachedView(ViewIds.iv_wifi);
                animateImage(imageView15, 8000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                ImageView imageView16 = (ImageView)getCachedView(ViewIds.iv_listner);
                animateImage(imageView16, 10000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                // Runs at 10000 ms, when the last item resets. It restores the start icon and
                // clears animating so the next click starts a new run. The items stay visible.
                checkTask = new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) getCachedView(ViewIds.iv_anime)).setImageResource(R.mipmap.unanime_icon);
                        ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_start)).setImageResource(R.mipmap.start_icon);
                        Toast.makeText(context, "检测完成，您的手机很健康", Toast.LENGTH_SHORT).show();
                        animating = false;
                    }
                };
                ((ImageView) getCachedView(ViewIds.iv_anime)).postDelayed(checkTask, 10000);
            }
        });
        // showAds fills banner_container and may also start the interstitial flow.
        FrameLayout frameLayout = (FrameLayout)getCachedView(ViewIds.banner_container);
        showAds(frameLayout);
    }


    private HashMap viewCache;

    /**
     * Looks up a view by id once and reuses it. The map is created on first use.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // Cancels queued reset and completion tasks so they do not touch views or show a toast
        // after the screen is destroyed.
        super.onDestroy();
        ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(checkTask);
        ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(stopTask);
        ((ImageView) getCachedView(ViewIds.iv_rap)).removeCallbacks(stopTask);
        ((ImageView) getCachedView(ViewIds.iv_dns)).removeCallbacks(stopTask);
        ((ImageView) getCachedView(ViewIds.iv_fish)).removeCallbacks(stopTask);
        ((ImageView) getCachedView(ViewIds.iv_wifi)).removeCallbacks(stopTask);
        ((ImageView) getCachedView(ViewIds.iv_listner)).removeCallbacks(stopTask);
        for (Runnable task : resetTasks) {
            ((ImageView) getCachedView(ViewIds.iv_anime)).removeCallbacks(task);
        }
    }
}
