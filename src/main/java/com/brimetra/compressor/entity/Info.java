package com.brimetra.compressor.entity;

public class Info {

    public double speed;//当前下载速度

    public int totalByte;//文件总长度

    public int hadfinishByte;//已下载的长度

}
