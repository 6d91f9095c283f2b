/*
 * Runs a download speed test from the qib1 toggle and opens two other screens after an ad.
 * Starting a test resets the shared Info counters and starts two threads. DownloadThread streams
 * ApiConfig.speedTestUrl into a byte count and a speed, and SpeedSampler reads those once a second
 * and posts readings to uiHandler, the only code that writes the speed labels. The volatile
 * testRunning flag ties the three together, while qib2 and qib3 store a pendingAction that
 * onAdFinished carries out.
 */
package com.brimetra.compressor.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brimetra.compressor.R;
import com.brimetra.compressor.activty.NetUtilActivity;
import com.brimetra.compressor.activty.TestActivity;
import com.brimetra.compressor.ad.AdFragment;
import com.brimetra.compressor.entity.ApiConfig;
import com.brimetra.compressor.entity.Info;
import com.brimetra.compressor.entity.SpeedInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class HomeFrament extends AdFragment {
    /**
     * 1 for qib2, 2 for qib3, and -1 before either is tapped; it is not cleared after use.
     */
    private int pendingAction = -1;

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;

    @BindView(R.id.ivwifi)
    ImageView ivwifi;
    @BindView(R.id.csbg)
    ImageView csbg;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.dqsd)
    TextView dqsd;
    @BindView(R.id.now_speed)
    TextView nowSpeed;
    @BindView(R.id.xzsd)
    TextView xzsd;
    @BindView(R.id.ave_speed)
    TextView aveSpeed;
    /**
     * Flipped by each qib1 click. Codes 256 and 257 set it back, so the next click starts a new
     * test instead of stopping one.
     */
    private boolean toggleOn;

    private Info info;

    /**
     * The UI thread sets it and the workers read or clear it. The handler uses it to drop readings
     * that arrive after a test has ended.
     */
    private volatile boolean testRunning;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * fragment, so view updates run there and not on the workers.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291 && testRunning) {
                // 获得汇报的信息.
                SpeedInfo speedInfo = (SpeedInfo) msg.obj;
                aveSpeed.setText(formatSpeed(speedInfo.getAveSpeed()) + "MB/S");
                nowSpeed.setText(formatSpeed(speedInfo.getNowSpeed()) + "MB/S");
            }
            // Code 256 comes from SpeedSampler after the full content length has arrived; the last
            // readings stay on screen.
            if (msg.what == 256) {
                toggleOn=false;
                ivwifi.setImageResource(R.mipmap.tab1_wifi);
            }
            if (msg.what == 257) {
                toggleOn=false;
                nowSpeed.setText("0MB/S");
                aveSpeed.setText("0MB/S");
                showErrorTip(aveSpeed, "网络连接失败，请重试！");
                ivwifi.setImageResource(R.mipmap.tab1_wifi);
            }
            // Code 258 follows an interrupted read. toggleOn is left alone because the stop click
            // already cleared it.
            if (msg.what == 258) {
                nowSpeed.setText("0MB/S");
                aveSpeed.setText("0MB/S");
                ivwifi.setImageResource(R.mipmap.tab1_wifi);
            }
        }
    };

    /**
     * Converts bytes per second to megabytes with two decimals: 1572864 / 1024 / 1024 is shown as
     * 1.50.
     */
    private String formatSpeed(double fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(fileSize / 1024 / 1024);
    }

    /**
     * 开始一个测速.
     */
    private void startSpeedTest() {
        // totalByte starts at 1024 so the sampler's first check, 0 < 1024, passes even before the
        // download thread stores the real length.
        testRunning = true;
        info.hadfinishByte = 0;
        info.speed=0;
        info.totalByte=1024;

        downloadThread = new DownloadThread();
        speedThread = new SpeedSampler();
        downloadThread.start();
        speedThread.start();
    }

    private DownloadThread downloadThread;
    private SpeedSampler speedThread;

    class DownloadThread extends Thread {
        @Override
        public void run() {
            InputStream input = null;
            try {
                URL url = new URL(ApiConfig.speedTestUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength gives -1 when the server sends no length. The sampler's loop
                // then ends at its next check and no completion code follows.
                info.totalByte = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream());
                byte[] data = new byte[1024];
                int count;
                info.hadfinishByte = 0;
                long totalTime = System.currentTimeMillis();
                // A stop or onDestroy interrupts this thread. It leaves before the counters, which a
                // new test may already be using.
                while ((count = input.read(data)) != -1 && !isInterrupted()) {
                    long currentSysTime = System.currentTimeMillis();
                    //下载流中已读字节
                    info.hadfinishByte += count;
                    //下载耗时
                    long timeInterval = currentSysTime - totalTime;
                    // Speed is the byte count over the whole download so far: 2,000,000 bytes
                    // after 1,000 ms gives 2000 * 1000 = 2,000,000 per second. The check avoids
                    // dividing by a zero interval.
                    if (timeInterval != 0) {
                        // 下载速度:
                        info.speed = info.hadfinishByte / timeInterval * 1000;
                    }
                }
            } catch (Exception e) {
                // Clearing the flag stops the sampler at its next check. An InterruptedIOException
                // counts as a stop (258), and any other error counts as a failure (257).
                testRunning = false;
                uiHandler.sendEmptyMessage(
                        e instanceof InterruptedIOException ? 258 : 257);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    class SpeedSampler extends Thread {
        @Override
        public void run() {
            double aveSpeed = 0;
            double totalSpeed = 0;
            int sampleCount = 0;
            try {
                while (info.hadfinishByte < info.totalByte) {
                    if (!testRunning) {
                        break;
                    }
                    // An interrupt makes sleep throw into the catch below, which ends the thread
                    // without a completion code.
                    sleep(1000);
                    totalSpeed += info.speed;
                    // The average is the mean of the one-second samples: readings of 1 and 3 MB/s
                    // give 4 / 2 = 2 MB/s.
                    aveSpeed = totalSpeed / ++sampleCount;
                    double curSpeed = info.speed;
                    Log.e("Test", "cur_speed:" + curSpeed + "KB/S ave_speed:" + aveSpeed);
                    SpeedInfo speedInfo = new SpeedInfo();
                    speedInfo.setNowSpeed(info.speed);
                    speedInfo.setAveSpeed(aveSpeed);
                    Message msg = new Message();
                    msg.obj = speedInfo;
                    msg.arg2 = (int) aveSpeed;
                    msg.what = 291;
                    uiHandler.sendMessage(msg);
                }
                // Completion is reported only if every byte arrived and the test was neither
                // stopped nor failed in the meantime.
                if (info.hadfinishByte == info.totalByte &&
                        testRunning) {
                    uiHandler.sendEmptyMessage(256);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        // startSpeedTest and both threads share this object, so it must exist before the first
        // qib1 click.
        info = new Info();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running download would otherwise go on and hold this fragment.
        if (downloadThread != null)
            downloadThread.interrupt();
        if (speedThread != null)
            speedThread.interrupt();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qib1:
                toggleOn = !toggleOn;
                // When switched on, the Glide image shows before the test starts. When switched
                // off, both threads are interrupted and the idle icon returns at once.
                if (toggleOn) {
                    Glide.with(this).load(R.mipmap.wifi).into(ivwifi);
                    startSpeedTest();
                } else {
                    if (downloadThread != null)
                        downloadThread.interrupt();
                    if (speedThread != null)
                        speedThread.interrupt();
                    ivwifi.setImageResource(R.mipmap.tab1_wifi);
                }
                break;
            case R.id.qib2:
                pendingAction = 1;
                requestAd();
                break;
            case R.id.qib3:
                pendingAction = 2;
                requestAd();
                break;
        }
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        // Posting to qib1 runs the navigation on the UI thread, whichever thread calls
        // onAdFinished. A value of -1 matches no case.
        qib1.post(new Runnable() {
            @Override
            public void run() {
                switch (pendingAction) {
                    case 1:
                        startActivity(new Intent(activity, TestActivity.class));
                        break;
                    case 2:
                        NetUtilActivity.start(activity, 3);
                        break;
                }

            }
        });
    }
}
