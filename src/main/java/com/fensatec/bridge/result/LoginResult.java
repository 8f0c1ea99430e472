package com.fensatec.bridge.result;

/**
 * Login payload. Strings start empty and ints zero, and ret stays FAIL until defaultSuccess is
 * called.
 */
public class LoginResult extends CommonResult {

    // 前后台标识
    public int frontGame = 0;
    // 用户 ID
    public String openid = "";
    // FN 用户 ID
    public String fnUid = "";
    // App ID
    public String appId = "";
    // Access Token
    public String token = "";
    // 昵称
    public String nickName = "";
    // 头像地址
    public String avatarUrl = "";
    // 统一 ID
    public String unionId = "";
    // 小程序 openid
    public String miniOpenid = "";
    // 渠道平台
    public String platform = "";
    // 登录方式
    public int loginType = 0;
    // 是否绑定
    public boolean isBind = false;
    // 登录渠道
    public String loginAds = "";
    // 登录子渠道
    public String loginAdsPos = "";
    // session key
    public String sessionKey = "";
    // 归因渠道
    public String attributionAds = "";
    // 归因子渠道
    public String attributionAdsPos = "";
}
