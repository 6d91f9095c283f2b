/*
 * Static readers that turn device facts into labelled text lines for the information screens. They
 * draw on Build fields, /proc/cpuinfo, the activity, battery and storage services, and display
 * metrics. Each call reads fresh values and returns one string, with lines joined by newlines.
 */
package com.brimetra.compressor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Figures read from the device for the phone-information screens.
 */
public class DeviceInfoUtil {
    /**
     * context is not read; every value comes from Build.
     */
    public static String getBasicInfo(Context context) {
        return "品牌:" + Build.BRAND + "\n"
                + "型号:" + Build.MODEL + "\n"
                + "制造商:" + Build.MANUFACTURER + "\n"
                + "Android版本:" + Build.VERSION.RELEASE + "\n"
                + "API级别:" + Build.VERSION.SDK_INT;
    }

    public static String getCpuInfo() {
        // This fallback is kept when the file cannot be read or when no line has either key.
        String processor = Build.HARDWARE;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // The first line starting with model name or Hardware wins. The value is whatever
                // follows its first colon, trimmed, so Hardware : X gives X.
                if (line.startsWith("model name") || line.startsWith("Hardware")) {
                    processor = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The core count is the JVM's available processors, and the ABIs are joined with commas.
        return "处理器:" + processor + "\n"
                + "核心数:" + Runtime.getRuntime().availableProcessors() + "\n"
                + "指令集:" + String.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Formatter picks the unit and number style from the context's locale.
        return "总内存:" + Formatter.formatFileSize(context, info.totalMem) + "\n"
                + "可用内存:" + Formatter.formatFileSize(context, info.availMem);
    }

    public static String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels follow the current orientation, so width and height swap when the screen rotates.
        return "分辨率:" + metrics.widthPixels + "x" + metrics.heightPixels + "\n"
                + "密度:" + metrics.density + "\n"
                + "DPI:" + metrics.densityDpi;
    }

    public static String getStorageInfo() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return "总空间:" + gigabytes(stat.getTotalBytes()) + "\n"
                + "可用空间:" + gigabytes(stat.getAvailableBytes());
    }

    private static String gigabytes(long bytes) {
        // Divides by 1024 three times, so 64,000,000,000 bytes gives 59.60GB. Locale.CHINA keeps a
        // dot as the decimal mark.
        return String.format(Locale.CHINA, "%.2fGB", bytes / 1024.0 / 1024.0 / 1024.0);
    }

    /**
     * The full charge in mAh, from the charge left and the level, or 未知 without them.
     */
    public static String getBatteryCapacity(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        long chargeMicroAmpHours = battery.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int level = getBatteryLevel(context);
        // A non-positive value from either property means the figure cannot be worked out.
        if (chargeMicroAmpHours <= 0 || level <= 0) {
            return "未知";
        }
        // The counter is in microampere-hours. Dividing by 1000 gives mAh, and multiplying by 100
        // over the level gives a full charge, so the code divides by 10 and then by the level. For
        // example, 3,000,000 at level 75 gives 300,000 / 75 = 4000mAh.
        return chargeMicroAmpHours / 10 / level + "mAh";
    }

    public static int getBatteryLevel(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Returns a percentage from 0 to 100.
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
