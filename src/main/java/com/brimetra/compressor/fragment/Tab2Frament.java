/*
 * Shows device information. On setup it fills two labels from the data directory, and each of ten
 * buttons opens a detail screen after an ad. A tap stores a number in selectedItem and calls
 * requestAd. onAdFinished then reads that number on the UI thread, builds the text from the
 * utility classes, starts InfoActivity or another screen, and clears the number. The two network
 * entries first ask for READ_PHONE_STATE and build their text only once it is granted.
 */
package com.brimetra.compressor.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimetra.compressor.R;
import com.brimetra.compressor.activty.InfoActivity;
import com.brimetra.compressor.activty.SpeedTestActivity;
import com.brimetra.compressor.activty.TestActivity;
import com.brimetra.compressor.ad.AdFragment;
import com.brimetra.compressor.util.PermissionRequester;
import com.brimetra.compressor.util.NetworkInfoUtil;
import com.brimetra.compressor.util.DeviceInfoUtil;
import com.brimetra.compressor.entity.EmotionEntity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import g.e.a.NetworkUtils;

import java.io.File;
import java.net.InetAddress;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.ivbg)
    ImageView ivbg;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qtv1)
    QMUIAlphaTextView qtv1;
    @BindView(R.id.qtv2)
    QMUIAlphaTextView qtv2;
    @BindView(R.id.qtv3)
    QMUIAlphaTextView qtv3;
    @BindView(R.id.qtv4)
    QMUIAlphaTextView qtv4;
    @BindView(R.id.qtv5)
    QMUIAlphaTextView qtv5;
    @BindView(R.id.qtv6)
    QMUIAlphaTextView qtv6;
    @BindView(R.id.qtv7)
    QMUIAlphaTextView qtv7;
    @BindView(R.id.qtv8)
    QMUIAlphaTextView qtv8;
    @BindView(R.id.qtv9)
    QMUIAlphaTextView qtv9;

    /**
     * 1 for qib1, then 2 to 10 for qtv1 to qtv9. -1 means no pending choice, and onAdFinished
     * restores it after each dispatch.
     */
    private int selectedItem = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
        // Both labels read the device's data partition from Environment.getDataDirectory through
        // two EmotionEntity helpers.
        File path = Environment.getDataDirectory();
        tv1.setText(EmotionEntity.getMemoryInfo(path, activity));
        tv2.setText(EmotionEntity.getMemoryInfo1(path));

    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qib1:
                // Each case only records the choice; nothing opens until the ad has finished.
                selectedItem = 1;
                break;
            case R.id.qtv1:
                selectedItem = 2;
                break;
            case R.id.qtv2:
                selectedItem = 3;
                break;
            case R.id.qtv3:
                selectedItem = 4;
                break;
            case R.id.qtv4:
                selectedItem = 5;
                break;
            case R.id.qtv5:
                selectedItem = 6;
                break;
            case R.id.qtv6:
                selectedItem = 7;
                break;
            case R.id.qtv7:
                selectedItem = 8;
                break;
            case R.id.qtv8:
                selectedItem = 9;
                break;
            case R.id.qtv9:
                selectedItem = 10;
                break;
            // Other ids return before requestAd, so only the ten known buttons trigger an ad.
            default:
                return;
        }
        requestAd();
    }

    @Override
    protected void onAdFinished() {
        // Posted to tv1 so the switch runs on the UI thread, whichever thread reports the ad's
        // end.
        tv1.post(new Runnable() {
            @Override
            public void run() {
                switch (selectedItem) {
                    case 1:
                        InfoActivity.start(activity, "基本信息", DeviceInfoUtil.getBasicInfo(activity));
                        break;
                    case 2:
                        InfoActivity.start(activity, "CPU信息", DeviceInfoUtil.getCpuInfo());
                        break;
                    case 3:
                        InfoActivity.start(activity, "内存信息", DeviceInfoUtil.getMemoryInfo(activity));
                        break;
                    case 4:
                        // The text is built inside the callback, so nothing opens until the
                        // permission is granted. The callback does not read selectedItem, so the
                        // reset below does not affect a later grant.
                        PermissionRequester.request(activity, new PermissionRequester.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        InetAddress ipAddress = NetworkUtils.getLocalInetAddress();
                                        String ip = "";
                                        // Without a local address the ip line is left out rather
                                        // than shown empty.
                                        if (ipAddress != null) {
                                            ip = "\nip地址:" + ipAddress.getHostAddress();
                                        }
                                        String info = "运营商名称:" + NetworkInfoUtil.getOperatorName(getActivity()) + "\n" +
                                                "网络连接:" + NetworkInfoUtil.getConnectionType(getActivity()) + "\n" +
                                                "wifi连接:" + NetworkInfoUtil.getWifiConnection(getActivity()) + ip;
                                        InfoActivity.start(getActivity(), "网络信息", info);
                                    }
                                },
                                Manifest.permission.READ_PHONE_STATE);
                        break;
                    case 5:
                        InfoActivity.start(activity, "屏幕信息", DeviceInfoUtil.getScreenInfo(activity));
                        break;
                    case 6:
                        InfoActivity.start(getActivity(), "存储信息", DeviceInfoUtil.getStorageInfo());
                        break;
                    case 7:
                        // Capacity and level come from separate calls, and the level is shown
                        // followed by a percent sign.
                        String batteryInfo = "电池容量:" + DeviceInfoUtil.getBatteryCapacity(getActivity()) + "\n" +
                                "电池剩余电量:" + DeviceInfoUtil.getBatteryLevel(getActivity()) + "%";
                        InfoActivity.start(getActivity(), "电池信息", batteryInfo);
                        break;

                    case 8:
                        // Entries 8 and 10 open activities directly instead of an InfoActivity
                        // page.
                        startActivity(new Intent(activity, SpeedTestActivity.class));
                        break;
                    case 9:
                        // Same as entry 4, with the network state line first and a different
                        // title.
                        PermissionRequester.request(activity, new PermissionRequester.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        InetAddress ipAddress = NetworkUtils.getLocalInetAddress();
                                        String ip = "";
                                        if (ipAddress != null) {
                                            ip = "\nip地址:" + ipAddress.getHostAddress();
                                        }
                                        String info = "网络状态:" + NetworkInfoUtil.getNetworkState(getActivity()) + "\n" +
                                                "运营商名称:" + NetworkInfoUtil.getOperatorName(getActivity()) + "\n" +
                                                "网络连接:" + NetworkInfoUtil.getConnectionType(getActivity()) + "\n" +
                                                "wifi连接:" + NetworkInfoUtil.getWifiConnection(getActivity()) + ip;
                                        InfoActivity.start(getActivity(), "信号", info);
                                    }
                                },
                                Manifest.permission.READ_PHONE_STATE);
                        break;
                    case 10:
                        startActivity(new Intent(activity, TestActivity.class));
                        break;

                    default:
                        break;
                }
                // Clearing the choice means a second ad ending without a new tap hits the default
                // case and opens nothing.
                selectedItem = -1;
            }
        });
    }
}
