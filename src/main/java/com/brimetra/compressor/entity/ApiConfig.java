/*
 * Holds the server base address and relative endpoint paths as static strings that callers join to
 * build request addresses.
 */
package com.brimetra.compressor.entity;

public class ApiConfig {
    /**
     * baseUrl ends in a slash and none of the paths below starts with one, so baseUrl + path gives
     * exactly one separator. speedTestUrl is the only field that is not final, so it can be
     * reassigned at runtime.
     */
    public final static String baseUrl = "https://203.0.113.10/m/";
    // 注册接口
    public final static String register = "api/doRegister";
    // 登录接口
    public final static String login = "api/dologin";
    // 注销账号接口
    public final static String delAccount = "api/delAccount";
    // 修改密码接口
    public final static String modifyPw = "api/updatePsw";
    // 查询会员价格接口
    public final static String queryVipPriceByKey = "api/queryVipPriceByKey";
    // 修改会员接口
    public final static String modifyVip = "api/updateVip";
    // 查询配置接口
    public final static String queryConfigByKey = "api/queryConfigByKey";
    // 测速下载地址（首页和网速测试共用）
    public static String speedTestUrl = "https://www.apple.com/105/media/cn/iphone-x/2017/01df5b43-28e4-4848-bf20-490c34a926a7/films/feature/iphone-x-feature-cn-20170912_1280x720h.mp4";



}
