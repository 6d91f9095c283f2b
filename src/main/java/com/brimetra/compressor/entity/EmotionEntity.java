/*
 * Holds an image's id, address and format string, and derives a local file name from the id and
 * format. Also offers static disk-space helpers. The outer static methods forward to the single
 * Companion instance, which reads block counts from Android's StatFs for a path. It turns them
 * into either an "available/total" size string or a used-space percentage.
 */
package com.brimetra.compressor.entity;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 表情包相关的数据类
 */
public final class EmotionEntity {

    /**
     * Only instance, since the Companion constructor is private; the static wrappers above
     * delegate to it.
     */
    public static final Companion Companion = new Companion();


    //存放表情包id等相关信息
    private String uid = "";
    /**
     * Fields start as empty strings rather than null, so getImgName on an untouched object returns
     * ".png".
     */
    private String big_url = "";
    private String format = "";

    public static final String getMemoryInfo(File file, Context context) {
        return Companion.getMemoryInfo(file, context);
    }

    public static final String getMemoryInfo1(File file) {
        return Companion.getMemoryInfo1(file);
    }

    public final String getBig_url() {
        return (this.big_url);
    }

    public final void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public final String getFormat() {
        return (this.format);
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final String getImgName() {
        String result;
        // contains is case-sensitive and checks run in order. "image/gif" with uid "42" gives
        // "42.gif". "jpeg" does not contain "jpg", so it needs its own branch, and both map to
        // ".jpg". "GIF" or a null format falls through to ".png".
        if (format != null && format.contains("gif")) {
            result = String.format("%s.gif", uid);
        } else if (format != null && format.contains("jpg")) {
            result = String.format("%s.jpg", uid);
        } else if (format != null && format.contains("jpeg")) {
            result = String.format("%s.jpg", uid);
        } else {
            result = String.format("%s.png", uid);
        }
        return (result);
    }


    public final String getUid() {
        return (this.uid);
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * 获取磁盘的可用空间/总空间
         */
        public final String getMemoryInfo(File path, Context context) {
            // StatFs takes the path string, and every byte size is blockCount * blockSize computed
            // in long. The result lists available space first, then total, with a trailing space,
            // each formatted into locale units by Formatter.
            StatFs total = new StatFs(path.getPath());
            long blockSize = total.getBlockSizeLong();
            long totlaBlocks = total.getBlockCountLong();
            long availableBlocks = total.getAvailableBlocksLong();
            String a = Formatter.formatFileSize(context, totlaBlocks * blockSize);
            String b = Formatter.formatFileSize(context, availableBlocks * blockSize);
            return ("" + b + '/' + a + ' ');
        }

        /**
         * 获取磁盘已用空间的占比
         */
        public final String getMemoryInfo1(File path) {
            StatFs total = new StatFs(path.getPath());
            long blockSize = total.getBlockSizeLong();
            long totlaBlocks = total.getBlockCountLong();
            long availableBlocks = total.getAvailableBlocksLong();
            // Used share is (total - available) / total, computed in float, times 100, then
            // truncated by the int cast. For example, 1000 blocks with 250 available gives 75,
            // returned as "75%". With zero blocks the division is NaN, which the cast turns into
            // 0.
            int inMemory = (int) ((((float) (blockSize * totlaBlocks)) - ((float) (blockSize * availableBlocks))) / ((float) (blockSize * totlaBlocks)) * 100);
            return ("" + inMemory + '%');
        }

    }
}
