package com.brimetra.compressor.entity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.io.Serializable;
import java.util.Arrays;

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
        CharSequence cs = this.imgid;

        CharSequence charSequence = cs;
        String result;
        if ((charSequence == null || charSequence.length() == 0) ? true : false) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            result = String.format("%d.png", Arrays.copyOf(new Object[]{Integer.valueOf(resId)}, 1));
        } else {
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            result = String.format("%s.png", Arrays.copyOf(new Object[]{imgid}, 1));
        }
        Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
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
