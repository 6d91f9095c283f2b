/*
 * Volatile fields for a transfer's current speed, total length and finished length, so writes are
 * visible across threads.
 */
package com.brimetra.compressor.entity;

public class Info {

    public volatile double speed;//当前下载速度

    public volatile int totalByte;//文件总长度

    public volatile int hadfinishByte;//已下载的长度

}
