/*
 * Serializable holder for an avatar that is named by either a string id or a local resource id,
 * plus a thumbnail string and an emotion flag. getImgName derives a .png file name and prefers the
 * string id.
 */
package com.brimetra.compressor.entity;

import java.io.Serializable;

/**
 * 头像相关信息类
 */
public final class HeadImgEntity implements Serializable {

    private String imgid = "";
    private int resId = 0;
    private String thumb = "";
    private boolean isEmotion = false;

    public final boolean isEmotion() {
        return (this.isEmotion);
    }

    public final void setEmotion(boolean emotion) {
        this.isEmotion = emotion;

    }

    public final String getThumb() {
        return (this.thumb);
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public final String getImgName() {
        String result;
        // A null or empty imgid falls back to the numeric resId. The defaults therefore give
        // "0.png", imgid "" with resId 7 gives "7.png", and imgid "a1" gives "a1.png" whatever
        // resId holds.
        if (imgid == null || imgid.isEmpty()) {
            result = String.format("%d.png", resId);
        } else {
            result = String.format("%s.png", imgid);
        }
        return (result);
    }

    //头像的图片id和图片的本地资源
    public final String getImgid() {
        return (this.imgid);
    }

    public final void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public final int getResId() {
        return (this.resId);
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }

}
