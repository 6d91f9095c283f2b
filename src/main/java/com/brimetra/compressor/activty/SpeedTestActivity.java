/*
 * Measures download speed by fetching a test file and shows the live and average rates on a dial.
 * A tap on the start button toggles between two actions. Starting runs startTest, which resets the
 * shared Info counters and launches a download thread and a monitor thread. Stopping interrupts
 * both. The download thread updates Info's byte count and speed as it reads; the monitor samples
 * them once a second and posts SpeedInfo messages to the main-thread handler, which updates the
 * text and turns the needle. Errors and completion also arrive as handler messages, and isVisible
 * gates both the monitor loop and the UI updates.
 */
package com.brimetra.compressor.activty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ad.AdActivity;
import com.brimetra.compressor.entity.ApiConfig;
import com.brimetra.compressor.entity.Info;
import com.brimetra.compressor.entity.SpeedInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * 网速测试
 */
public class SpeedTestActivity extends AdActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.index)
    ImageView index;
    @BindView(R.id.pan)
    ImageView pan;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.upSpeed)
    TextView upSpeed;
    @BindView(R.id.downSpeed)
    TextView downSpeed;
    @BindView(R.id.curSpeed)
    TextView curSpeed;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.startBtn)
    Button startBtn;
    @BindView(R.id.unit)
    TextView unit;
    private DownloadThread downloadThread;
    private SpeedMonitorThread monitorThread;
    private Info info;
    /**
     * The angle the needle animation last ended at, so the next animation starts from there;
     * startTest resets it to 0.
     */
    private int lastAngle = 0;
    private boolean isRunning;
    /**
     * Volatile because the worker threads read and write it: the monitor loop runs only while it
     * is true, and the download thread clears it on failure.
     */
    private volatile boolean isVisible;
    private int currentAngle;
    /**
     * Created on the main thread, so its messages run there; the worker threads reach the views
     * only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 291 carries a SpeedInfo in bytes per second and is skipped while isVisible
            // is false. The text shows MB with two decimals, and the upload figure is the average
            // divided by 5.5. The dial gets the current speed in KB/s divided by 24: 2,097,152 B/s
            // is 2048 KB/s, /24 = 85.33, truncated to 85.
            if (msg.what == 291 && isVisible) {
                SpeedInfo speedInfo = (SpeedInfo)msg.obj;
                curSpeed.setText(formatSpeed(speedInfo.getNowSpeed()));
                downSpeed.setText(formatSpeed(speedInfo.getAveSpeed()) + "MB/S");
                upSpeed.setText(formatSpeed(speedInfo.getAveSpeed() / 5.5D) + "MB/S");
                rotatePan((int) ((int) speedInfo.getNowSpeed() / 1024 / 24.0D));
            }

            // 256 arrives when the download has read all the bytes; only the button resets, and
            // the last figures stay.
            if (msg.what == 256) {
                isRunning = false;
                startBtn.setText("开始测速");
            }

            // 257 follows any failure other than an interrupted read: the figures reset to zero
            // and an error tip shows.
            if (msg.what == 257) {
                isRunning = false;
                startBtn.setText("开始测速");
                upSpeed.setText("0MB/S");
                downSpeed.setText("0MB/S");
                curSpeed.setText("0");
                showErrorTip(topBar,"网络连接失败，请重试！");
            }

            // 258 follows an interrupted read: the figures reset to zero, with no tip and no
            // change to isRunning.
            if (msg.what == 258) {
                upSpeed.setText("0MB/S");
                downSpeed.setText("0MB/S");
                curSpeed.setText("0");
            }

        }
    };

    /**
     * Piecewise linear and continuous at each joint: 512 maps to 60, 1024 to 90, 3072 to 120, 5120
     * to 150 and 10240 to 180. Anything above 10240, or negative, maps to 180. A boundary value
     * takes the first matching branch, which gives the same angle. Example: 2048 gives (2 - 1) *
     * 15 + 90 = 105.
     */
    private int calcAngle(double speed) {//将下载速度映射为0-180度
        double angle;
        if (speed >= 0.0D && speed <= 512.0D) {
            angle = speed * 15.0D / 128.0D;
        } else if (speed >= 512.0D && speed <= 1024.0D) {
            angle = speed * 15.0D / 256.0D + 30.0D;
        } else if (speed >= 1024.0D && speed <= 3072.0D) {
            angle = (speed / 1024.0D - 1.0D) * 15.0D + 90.0D;
        } else if (speed >= 3072.0D && speed <= 5120.0D) {
            angle = (speed / 1024.0D - 3.0D) * 15.0D + 120.0D;
        } else if (speed >= 5120.0D && speed <= 10240.0D) {
            angle = (speed / 1024.0D - 5.0D) * 6.0D + 150.0D;
        } else {
            angle = 180.0D;
        }

        return (int)angle;
    }

    /**
     * Converts bytes per second to MB per second with two decimals; 1,572,864 gives 1.50.
     */
    private String formatSpeed(double byteSpeed) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(byteSpeed / 1024.0D / 1024.0D);
    }

    /**
     * isVisible is set again because a previous failure may have cleared it. totalByte starts at
     * 1024 so the monitor's loop condition holds until the download thread replaces it with the
     * real content length.
     */
    private void startTest() {
        this.isVisible = true;
        this.lastAngle = 0;
        this.currentAngle = 0;
        this.info.hadfinishByte = 0;
        this.info.speed = 0.0D;
        this.info.totalByte = 1024;
        this.downloadThread = new DownloadThread();
        this.monitorThread = new SpeedMonitorThread();
        this.downloadThread.start();
        this.monitorThread.start();
    }

    private void rotatePan(int speed) {
        this.currentAngle = this.calcAngle(speed);
        // The pivot is relative to the view itself, so the needle turns about its own centre.
        RotateAnimation animation = new RotateAnimation(this.lastAngle, this.currentAngle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setFillAfter(true);
        animation.setDuration(1000L);
        // Storing the end angle lets the next sample animate from where this one stopped;
        // fillAfter keeps the needle there once the one-second animation ends.
        this.lastAngle = this.currentAngle;
        this.index.startAnimation(animation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speedtest_ui;
    }

    @Override
    protected void initView() {
        this.topBar.setTitle("网速测试");
        this.topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedTestActivity.this.finish();
            }
        });
        this.info = new Info();
        this.showAds(this.bannerView);
    }

    @OnClick(R.id.startBtn)
    public void onClick(View v) {
        // Each tap toggles the state. Stopping interrupts both threads, which ends the download at
        // its next read, and clears the needle animation.
        this.isRunning = !this.isRunning;
        if (!this.isRunning) {
            if (this.downloadThread != null) {
                this.downloadThread.interrupt();
            }

            if (this.monitorThread != null) {
                this.monitorThread.interrupt();
            }

            this.index.clearAnimation();
            this.startBtn.setText("开始测速");
        } else {
            this.startBtn.setText("停止测速");
            this.startTest();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the start-button click to this instance once
        // super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the monitor loop after its current sleep and stops the handler
        // from updating views.
        this.isVisible = false;
        // Interrupting ends a running download, which would otherwise hold this screen.
        if (this.downloadThread != null) {
            this.downloadThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again here so that returning to the screen re-enables handler updates.
        this.isVisible = true;
    }

    /**
     * Samples the shared speed once a second and posts it with a running average of the samples so
     * far; samples 100 and 300 give averages 100, then 200. An interrupt during the sleep throws
     * out of the loop into the catch, which only logs it.
     */
    class SpeedMonitorThread extends Thread {
        @Override
        public void run() {
            double totalSpeed = 0.0D;
            double count = 0.0D;

            try {
                while(SpeedTestActivity.this.info.hadfinishByte < SpeedTestActivity.this.info.totalByte && SpeedTestActivity.this.isVisible) {
                    Thread.sleep(1000L);
                    totalSpeed += SpeedTestActivity.this.info.speed;
                    ++count;
                    double nowSpeed = SpeedTestActivity.this.info.speed;
                    double aveSpeed = totalSpeed / count;
                    Log.e("Test", "cur_speed:" + SpeedTestActivity.this.info.speed + "KB/S ave_speed:" + aveSpeed);
                    SpeedInfo speedInfo = new SpeedInfo();
                    speedInfo.setNowSpeed(SpeedTestActivity.this.info.speed);
                    speedInfo.setAveSpeed(aveSpeed);
                    Message msg = new Message();
                    msg.obj = speedInfo;
                    // arg2 holds the average truncated to an int; the handler reads only obj.
                    msg.arg2 = (int)aveSpeed;
                    msg.what = 291;
                    SpeedTestActivity.this.handler.sendMessage(msg);
                }

                // Completion is posted only when the byte count equals totalByte exactly and the
                // screen is still visible.
                if (SpeedTestActivity.this.info.hadfinishByte == SpeedTestActivity.this.info.totalByte && SpeedTestActivity.this.isVisible) {
                    SpeedTestActivity.this.handler.sendEmptyMessage(256);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Streams the test file in 1 KB reads and discards the data, updating the shared byte count
     * and speed after each read.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            InputStream stream = null;
            try {
                URL url = new URL(ApiConfig.speedTestUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // This replaces the placeholder from startTest, so the monitor compares against
                // the real size.
                SpeedTestActivity.this.info.totalByte = connection.getContentLength();
                // The download reads the same connection that supplied the content length.
                stream = new BufferedInputStream(connection.getInputStream());
                byte[] buffer = new byte[1024];
                SpeedTestActivity.this.info.hadfinishByte = 0;
                long startTime = System.currentTimeMillis();

                while (true) {
                    int read = stream.read(buffer);
                    // A stop or onDestroy interrupts this thread. It leaves before the counters,
                    // which a new test may already be using.
                    if (read == -1 || isInterrupted()) {
                        break;
                    }

                    long now = System.currentTimeMillis();
                    SpeedTestActivity.this.info.hadfinishByte += read;
                    long elapsed = now - startTime;
                    if (elapsed != 0L) {
                        // Speed is bytes per second over the whole run: 500,000 bytes after 250 ms
                        // gives 2000 * 1000 = 2,000,000. The zero check skips reads that land in
                        // the same millisecond as the start, which would divide by zero.
                        SpeedTestActivity.this.info.speed = SpeedTestActivity.this.info.hadfinishByte / elapsed * 1000L;
                    }
                }

            } catch (Exception e) {
                // Any failure clears isVisible, which ends the monitor loop and stops further
                // handler updates to the views.
                SpeedTestActivity.this.isVisible = false;
                if (e instanceof InterruptedIOException) {
                    SpeedTestActivity.this.handler.sendEmptyMessage(258);
                } else {
                    SpeedTestActivity.this.handler.sendEmptyMessage(257);
                }

            } finally {
                // The stream is closed whether the loop ended at end of data, on an interrupt or
                // through an error.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
