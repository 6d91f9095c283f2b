/*
 * Tests the speed test on the home tab and on SpeedTestActivity, the security check on
 * TestActivity, and ping on NetUtilActivity. Before each test, an HTTP server on a free local port
 * serves SIZE bytes in ten slow chunks, and ApiConfig.speedTestUrl is pointed at it. failDownloads
 * points the URL at a path the server does not serve, which exercises the failure path. The
 * finished counter tells when a whole download has been served, and downloading() tells whether
 * the app's download thread has ended after a stop or after its screen is closed.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.NetUtilActivity;
import com.brimetra.compressor.activty.SpeedTestActivity;
import com.brimetra.compressor.activty.TestActivity;
import com.brimetra.compressor.entity.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeToolsTest extends AppTest {
    /**
     * 200,000 bytes, sent as ten writes of 20,000.
     */
    private static final int SIZE = 200_000;
    private HttpServer server;
    private final AtomicInteger finished = new AtomicInteger();

    /** Serves the speed test's download on this machine, in 1.5 seconds. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL below reads it back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a new request be served while an earlier slow one is still sending.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/film.mp4", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 10; i++) {
                    out.write(new byte[SIZE / 10]);
                    out.flush();
                    // Ten pauses of 150 ms spread the body over about 1.5 seconds, long enough for
                    // the app to report speeds more than once.
                    Thread.sleep(150);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Counted only when the body loop finishes without an IOException, such as a client
            // closing the connection.
            finished.incrementAndGet();
        });
        server.start();
        ApiConfig.speedTestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/film.mp4";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static int imageOf(ImageView view) {
        // The resource id the drawable was created from, which tells which icon is showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static double megabytes(TextView view) {
        // Strips the unit, so "1.25MB/S" parses as 1.25.
        return Double.parseDouble(view.getText().toString().replace("MB/S", ""));
    }

    /** Whether a speed test's download thread still runs. */
    private static boolean downloading() {
        // Looks through every live JVM thread for one whose class is named DownloadThread.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getClass().getSimpleName().equals("DownloadThread") && thread.isAlive());
    }

    private void failDownloads() {
        // The server has no context for /missing, so it answers that request with a 404.
        ApiConfig.speedTestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
    }

    @Test
    public void homeSpeedTestShowsSpeedsEachSecondResetsAtTheEndAndStopsOnASecondTap() throws Exception {
        View home = open(LauncherActivity.class).findViewById(R.id.tab_content);
        TextView average = home.findViewById(R.id.ave_speed);
        ImageView icon = home.findViewById(R.id.ivwifi);
        home.findViewById(R.id.qib1).performClick();
        // The average starts at "0MB/S", so any other text means a second of measurement has been
        // reported.
        waitFor(() -> !average.getText().toString().equals("0MB/S"), 5);
        assertTrue(average.getText().toString().matches("\\d+\\.\\d\\dMB/S"));
        TextView now = home.findViewById(R.id.now_speed);
        assertTrue(now.getText().toString().matches("\\d+\\.\\d\\dMB/S"));
        // The speed is steady, so the current speed is near the average.
        assertTrue(megabytes(now) * 2 > megabytes(average));
        // At the end of the download, the icon goes back to the idle wifi image.
        waitFor(() -> finished.get() == 1 && imageOf(icon) == R.mipmap.tab1_wifi, 10);

        // The first tap starts a new test and the second stops it. The icon must show idle, and
        // the download thread must end within a second.
        home.findViewById(R.id.qib1).performClick();
        idle();
        home.findViewById(R.id.qib1).performClick();
        idle();
        assertEquals(R.mipmap.tab1_wifi, imageOf(icon));
        waitFor(() -> !downloading(), 1);

        // Starts again and closes every screen mid-download; closing must also end the thread.
        home.findViewById(R.id.qib1).performClick();
        idle();
        closeAll();
        waitFor(() -> !downloading(), 1);
    }

    @Test
    public void homeSpeedTestFailureShowsZerosAndTheRetryTip() throws Exception {
        failDownloads();
        View home = open(LauncherActivity.class).findViewById(R.id.tab_content);
        ((TextView) home.findViewById(R.id.ave_speed)).setText("");
        home.findViewById(R.id.qib1).performClick();
        waitFor(() -> dialogShows("网络连接失败，请重试！"), 5);
        assertEquals("0MB/S", ((TextView) home.findViewById(R.id.ave_speed)).getText().toString());
    }

    @Test
    public void speedTestScreenMeasuresTurnsTheNeedleAndToggles() throws Exception {
        SpeedTestActivity screen = open(SpeedTestActivity.class);
        TextView button = screen.findViewById(R.id.startBtn);
        button.performClick();
        assertEquals("停止测速", button.getText().toString());
        TextView download = screen.findViewById(R.id.downSpeed);
        waitFor(() -> !download.getText().toString().equals("0MB/S"), 5);
        assertTrue(((TextView) screen.findViewById(R.id.upSpeed)).getText().toString().matches("\\d+\\.\\d\\dMB/S"));
        assertNotEquals("0", ((TextView) screen.findViewById(R.id.curSpeed)).getText().toString());
        // The needle is turned by an animation set on the index view.
        assertNotNull(screen.findViewById(R.id.index).getAnimation());
        // When the download ends on its own, the button label returns to the start text.
        waitFor(() -> button.getText().toString().equals("开始测速"), 10);

        button.performClick();
        idle();
        button.performClick();
        assertEquals("开始测速", button.getText().toString());
        idle();
        waitFor(() -> !downloading(), 1);

        button.performClick();
        idle();
        closeAll();
        waitFor(() -> !downloading(), 1);
    }

    @Test
    public void speedTestScreenFailureShowsZerosAndTheTip() throws Exception {
        failDownloads();
        SpeedTestActivity screen = open(SpeedTestActivity.class);
        screen.findViewById(R.id.startBtn).performClick();
        waitFor(() -> dialogShows("网络连接失败，请重试！"), 5);
        assertEquals("0MB/S", ((TextView) screen.findViewById(R.id.downSpeed)).getText().toString());
        assertEquals("开始测速", ((TextView) screen.findViewById(R.id.startBtn)).getText().toString());
    }

    @Test
    public void securityCheckTicksTheItemsOneByOneThenToastsAndStopsOnASecondTap() {
        TestActivity check = open(TestActivity.class);
        assertEquals(0, ((android.view.ViewGroup) check.findViewById(R.id.banner_container)).getChildCount());
        ImageView start = check.findViewById(R.id.btn_start);
        int[] items = {R.id.iv_rap, R.id.iv_dns, R.id.iv_fish, R.id.iv_wifi, R.id.iv_listner};
        start.performClick();
        assertEquals(R.mipmap.stop_icon, imageOf(start));
        for (int i = 0; i < items.length; i++) {
            ImageView item = check.findViewById(items[i]);
            assertEquals(View.VISIBLE, item.getVisibility());
            // Each of the five items shows the spinner image while it is checked and turns into a
            // tick after 2000 ms of looper time. The next item starts after that, so the full run
            // takes 10,000 ms.
            assertEquals(R.mipmap.anime_round_icon, imageOf(item));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(R.mipmap.right_icon, imageOf(item));
        }
        assertEquals("检测完成，您的手机很健康", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.start_icon, imageOf(start));

        start.performClick();
        idle();
        start.performClick();
        // Stopping hides the items again and puts back the start icon.
        assertEquals(View.GONE, check.findViewById(R.id.iv_rap).getVisibility());
        assertEquals(R.mipmap.start_icon, imageOf(start));

        // A run stopped and started again ticks on its own time, not on the stopped run's.
        long first = SystemClock.uptimeMillis();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Stop and start happen at the same uptime, 100 ms after the first run began.
        start.performClick();
        start.performClick();
        long second = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() < first + 4500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(SystemClock.uptimeMillis() < second + 4000);
        assertEquals(R.mipmap.anime_round_icon, imageOf(check.findViewById(R.id.iv_dns)));
    }

    @Test
    public void pingFromHomeShowsRepliesAndAsksForAHost() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class);
        launcher.findViewById(R.id.qib3).performClick();
        idle();
        // The ping tool opens through the ad prompt. The launcher then starts NetUtilActivity,
        // which the test opens with the same intent.
        watchAd();
        NetUtilActivity ping = openNext(launcher, NetUtilActivity.class);
        TextView result = ping.findViewById(R.id.result);
        ping.findViewById(R.id.start).performClick();
        // Starting with an empty host field shows a prompt asking for a host instead of running.
        assertTrue(dialogShows("请输入IP地址或域名！"));

        ((TextView) ping.findViewById(R.id.ip)).setText("127.0.0.1");
        idle();
        ping.findViewById(R.id.start).performClick();
        // Waits up to 15 seconds for output reporting three replies received from the local
        // address.
        waitFor(() -> result.getText().toString().contains("3 received"), 15);
        assertTrue(result.getText().toString().contains("bytes from 127.0.0.1"));
    }
}
