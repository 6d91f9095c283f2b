/*
 * Plays one video named by intent extras, under a top bar and above an ad banner. initView runs
 * initPlayer, which reads the "title" and "rawId" extras and sets up a native-type player with a
 * controller showing the title. It then starts playback and shows ads. Back leaves full screen
 * first. onDestroy releases the player through NiceVideoPlayerManager before the activity is torn
 * down.
 */
package com.brimetra.compressor.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class SimplePlayer extends AdActivity {
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private void initPlayer() {
        String title = this.getIntent().getStringExtra("title");
        String rawId = this.getIntent().getStringExtra("rawId");
        this.topBar.setTitle(title);
        this.topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener((v) -> {
            this.onBackClick(v);
        });
        this.videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // rawId is passed unchanged to the player as its source.
        this.videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        this.videoPlayer.setController(controller);
        // Playback starts right away, before the banner is requested.
        this.videoPlayer.start();
        this.showAds(this.bannerView);
    }

    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        this.initPlayer();
    }

    @Override
    protected void onDestroy() {
        // The player is released through the manager's single instance before the superclass
        // teardown runs.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // In full screen, back leaves full screen and the screen stays open. Otherwise normal back
        // handling runs.
        if (this.videoPlayer != null && this.videoPlayer.isFullScreen()) {
            this.videoPlayer.exitFullScreen();
        } else {
            super.handleBackPressed();
        }

    }
}
