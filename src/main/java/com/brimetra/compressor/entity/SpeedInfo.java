/*
 * Serializable pair of doubles, an average and a current speed, with plain accessors. Both start
 * at 0.0, and no unit or range is enforced.
 */
package com.brimetra.compressor.entity;

import java.io.Serializable;

/**
 * 速度信息类
 */
public final class SpeedInfo implements Serializable {


    private double aveSpeed;
    private double nowSpeed;


    public final double getAveSpeed() {
        return (this.aveSpeed);
    }

    public final void setAveSpeed(double aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public final double getNowSpeed() {
        return (this.nowSpeed);
    }

    public final void setNowSpeed(double nowSpeed) {
        this.nowSpeed = nowSpeed;
    }

}
