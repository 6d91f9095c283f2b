/*
 * Plain mutable holder for a reply: an int status code, a message string, a string-to-string map
 * and two int flags. Each field has a bare getter and setter with no checks, and setObj keeps the
 * map reference it is given.
 */
package com.brimetra.compressor.entity;

import java.util.Map;

public class AdConfigModel {
    /**
     * None of these constants is read inside this class. A new instance has code 0, which equals
     * ERRORCODE, until setCode is called.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    /**
     * 返回值码
     */
    private int code;

    /**
     * 服务器返回的消息，成功或失败，或请求时的错误信息提示
     */
    private String msg;

    /**
     * 返回来的对象类
     */
    private Map<String,String> obj;

    private int vacation;

    //是否需要关闭广告
    private int closeAd;

    /**
     * closeAd is an int rather than a boolean, so it reads 0 until set.
     */
    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
