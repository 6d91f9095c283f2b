/*
 * Opens the launcher on its second tab before each test and checks that tab. The storage summary
 * is compared against StatFs of the data directory. Each entry is expected to start its own
 * screen, which the test opens and whose title and text it checks. The network entry is expected
 * to be gated by the phone-state permission.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimetra.compressor.activty.InfoActivity;
import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.SpeedTestActivity;
import com.brimetra.compressor.activty.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class InfoTabTest extends AppTest {
    private LauncherActivity launcher;
    private View tab;

    @Before
    public void openPhoneInfoTab() {
        launcher = open(LauncherActivity.class);
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        idle();
        // The fragment at index 1 is taken as the second tab's fragment, which relies on the order
        // in which the tabs were added.
        tab = launcher.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the InfoActivity the launcher just started, checks its top-bar title and returns the
     * text it shows.
     */
    private String infoScreen(String title) {
        InfoActivity info = openNext(launcher, InfoActivity.class);
        assertEquals(title, title(info.getWindow().getDecorView()));
        return ((TextView) info.findViewById(R.id.info)).getText().toString();
    }

    @Test
    public void showsTheDataFoldersFreeAndTotalSpaceAndUsedShare() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Bytes are blocks times block size, computed the same way for the total and for the free
        // space.
        long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        assertEquals(Formatter.formatFileSize(launcher, free) + "/" + Formatter.formatFileSize(launcher, total) + " ",
                ((TextView) tab.findViewById(R.id.tv1)).getText().toString());
        // The used share is truncated to a whole percent: with a total of 100 GB and 25 GB free,
        // (75 × 100) / 100 gives 75%.
        assertEquals((int) ((total - free) * 100f / total) + "%", ((TextView) tab.findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreenAfterTheAdGate() {
        BatteryManager battery = launcher.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // The charge counter is in microampere-hours. At 80% charge, 3,200,000 µAh implies a full
        // capacity of 4,000,000 µAh, which the battery screen shows as 4000mAh.
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3_200_000);
        tap(R.id.qib1);
        // Only the first tap passes through the ad prompt; the later entries are expected to start
        // their screens directly.
        watchAd();
        assertTrue(infoScreen("基本信息").contains("型号:" + Build.MODEL));
        tap(R.id.qtv1);
        assertTrue(infoScreen("CPU信息").contains("核心数:" + Runtime.getRuntime().availableProcessors()));
        tap(R.id.qtv2);
        assertTrue(infoScreen("内存信息").startsWith("总内存:"));
        tap(R.id.qtv4);
        assertTrue(infoScreen("屏幕信息").startsWith("分辨率:" + launcher.getResources().getDisplayMetrics().widthPixels + "x"));
        tap(R.id.qtv5);
        assertTrue(infoScreen("存储信息").startsWith("总空间:"));
        tap(R.id.qtv6);
        assertEquals("电池容量:4000mAh\n电池剩余电量:80%", infoScreen("电池信息"));
        tap(R.id.qtv7);
        openNext(launcher, SpeedTestActivity.class);
        tap(R.id.qtv9);
        openNext(launcher, TestActivity.class);
    }

    @Test
    public void networkAndSignalAskForPhoneStateAndOpenOnlyOnceGranted() {
        tap(R.id.qtv3);
        watchAd();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Discards any start queued so far, so the null check after the denial sees only starts
        // caused by that denial.
        shadowOf(launcher).getNextStartedActivity();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The second tap needs no ad prompt. The screen opens once the permission is granted and
        // the result reports it.
        tap(R.id.qtv3);
        request = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        String network = infoScreen("网络信息");
        // Carrier name, connection type and wifi state are required, and the IP line is optional.
        assertTrue(network, network.matches("运营商名称:.+\n网络连接:.+\nwifi连接:.+(\nip地址:.+)?"));

        tap(R.id.qtv8);
        // With the permission already granted, the signal entry opens its screen at once.
        assertTrue(infoScreen("信号").startsWith("网络状态:"));
    }
}
