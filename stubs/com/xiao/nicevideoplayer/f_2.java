package com.xiao.nicevideoplayer;

/** Stand-in for the video player library's manager (not served here): keeps the player that played last. */
public class f_2 {
    private static f_2 instance;
    private NiceVideoPlayer current;

    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != player) {
            b();
            current = player;
        }
    }

    /** Releases the player that played last. */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
