/*
 * Runs a timed check display. The start button toggles a run in which five status icons appear and
 * spin, each switching to a result icon at its own delay, while the central icon spins for ten
 * seconds. animateImage starts each spin and posts its reset, and checkTask ends the run with a
 * toast and clears animating. The stop branch and onDestroy cancel pending resets and checkTask.
 * getCachedView serves every view lookup.
 */
package com.brimetra.compressor.activty;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ad.AdActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class TestActivity extends AdActivity {
    /**
     * Every animateImage call overwrites stopTask, so after a start it refers to the last reset
     * scheduled, the one for iv_listner. resetTasks holds every reset of the run, so that stop and
     * onDestroy cancel them all.
     */
    private Runnable stopTask;
    private final ArrayList<Runnable> resetTasks = new ArrayList<>();
    /**
     * End-of-run task posted on iv_anime and rebuilt on each start; null before the first start.
     */
    private Runnable checkTask;
    /**
     * True from a start until a stop or until checkTask runs; the click handler branches on it.
     */
    private boolean animating;

    /**
     * Each call records its reset in resetTasks and overwrites stopTask; the view keeps
     * animateImageRes spinning until the reset, time ms later, shows resultImageRes.
     */
    private void animateImage(ImageView imageView, int time, int animateImageRes, int resultImageRes) {
        imageView.setImageResource(animateImageRes);
        // 加载并启动动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        // The animation's own duration is replaced by 2000 ms per turn; with INFINITE repeat, only
        // the reset or a stop ends the spin.
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        imageView.startAnimation(anim); // 启动动画
        stopTask = new AnimationResetTask(imageView, resultImageRes);
        resetTasks.add(stopTask);
        imageView.postDelayed(stopTask, time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).setTitle("安全检测");
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        getCachedView(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.loadAnimation(TestActivity.this, R.anim.rotate_anim);
                // 检查动画是否正在进行
                if (animating) {
                    // 如果正在进行，停止动画
                    animating = !animating;
                    ((QMUIAlphaImageButton) getCachedView(R.id.btn_start)).setImageResource(R.mipmap.start_icon);
                    ((ImageView) getCachedView(R.id.iv_anime)).setImageResource(R.mipmap.unanime_icon);
                    getCachedView(R.id.iv_rap).setVisibility(View.GONE);
                    getCachedView(R.id.iv_dns).setVisibility(View.GONE);
                    getCachedView(R.id.iv_fish).setVisibility(View.GONE);
                    getCachedView(R.id.iv_wifi).setVisibility(View.GONE);
                    getCachedView(R.id.iv_listner).setVisibility(View.GONE);
                    getCachedView(R.id.iv_rap).clearAnimation();
                    getCachedView(R.id.iv_dns).clearAnimation();
                    getCachedView(R.id.iv_fish).clearAnimation();
                    getCachedView(R.id.iv_wifi).clearAnimation();
                    getCachedView(R.id.iv_anime).clearAnimation();
                    getCachedView(R.id.iv_listner).clearAnimation();
                    // Pending work is cancelled so a stopped run does not later swap icons or show
                    // the toast; per view, only stopTask is named here.
                    getCachedView(R.id.iv_anime).removeCallbacks(checkTask);
                    getCachedView(R.id.iv_anime).removeCallbacks(stopTask);
                    getCachedView(R.id.iv_rap).removeCallbacks(stopTask);
                    getCachedView(R.id.iv_dns).removeCallbacks(stopTask);
                    getCachedView(R.id.iv_fish).removeCallbacks(stopTask);
                    getCachedView(R.id.iv_wifi).removeCallbacks(stopTask);
                    getCachedView(R.id.iv_listner).removeCallbacks(stopTask);
                    // Each reset of the run is removed through iv_anime, whichever view it was
                    // posted on.
                    for (Runnable task : resetTasks) {
                        getCachedView(R.id.iv_anime).removeCallbacks(task);
                    }
                    return;
                }
                // 如果没有进行动画，开始动画
                animating = !animating;
                // The resets of an earlier run have all run or been cancelled.
                resetTasks.clear();
                ((QMUIAlphaImageButton) getCachedView(R.id.btn_start)).setImageResource(R.mipmap.stop_icon);
                // 开始动画
                // Items are made visible before their animations start.
                getCachedView(R.id.iv_rap).setVisibility(View.VISIBLE);
                getCachedView(R.id.iv_dns).setVisibility(View.VISIBLE);
                getCachedView(R.id.iv_fish).setVisibility(View.VISIBLE);
                getCachedView(R.id.iv_wifi).setVisibility(View.VISIBLE);
                getCachedView(R.id.iv_listner).setVisibility(View.VISIBLE);
                // iv_anime spins for 10000 ms and ends on the icon it began with; the others
                // finish 2 s apart, from rap at 2 s to listner at 10 s, each on right_icon.
                animateImage((ImageView) getCachedView(R.id.iv_anime), 10000, R.mipmap.unanime_icon, R.mipmap.unanime_icon);
                animateImage((ImageView) getCachedView(R.id.iv_rap), 2000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                animateImage((ImageView) getCachedView(R.id.iv_dns), 4000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                animateImage((ImageView) getCachedView(R.id.iv_fish), 6000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                animateImage((ImageView) getCachedView(R.id.iv_wifi), 8000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                animateImage((ImageView) getCachedView(R.id.iv_listner), 10000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
                // Fires with iv_listner's reset at 10000 ms: the button returns to start_icon and
                // animating is cleared, so the next click starts a new run; the items stay visible
                // with their result icons.
                checkTask = new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) getCachedView(R.id.iv_anime)).setImageResource(R.mipmap.unanime_icon);
                        ((QMUIAlphaImageButton) getCachedView(R.id.btn_start)).setImageResource(R.mipmap.start_icon);
                        Toast.makeText(context, "检测完成，您的手机很健康", Toast.LENGTH_SHORT).show();
                        animating = false;
                    }
                };
                getCachedView(R.id.iv_anime).postDelayed(checkTask, 10000);
            }
        });
        // showAds puts a banner in banner_container and goes through AdActivity's interstitial
        // check.
        showAds((FrameLayout) getCachedView(R.id.banner_container));
    }


    private HashMap<Integer, View> viewCache;

    /**
     * Looks a view up with findViewById once and returns the cached one afterwards; a null result
     * is stored but reads back as null, so that id is searched again on each call.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy unregisters from EventBus, the same removals as in the stop branch
        // run here, covering checkTask and the recorded resets.
        getCachedView(R.id.iv_anime).removeCallbacks(checkTask);
        getCachedView(R.id.iv_anime).removeCallbacks(stopTask);
        getCachedView(R.id.iv_rap).removeCallbacks(stopTask);
        getCachedView(R.id.iv_dns).removeCallbacks(stopTask);
        getCachedView(R.id.iv_fish).removeCallbacks(stopTask);
        getCachedView(R.id.iv_wifi).removeCallbacks(stopTask);
        getCachedView(R.id.iv_listner).removeCallbacks(stopTask);
        for (Runnable task : resetTasks) {
            getCachedView(R.id.iv_anime).removeCallbacks(task);
        }
    }
}
