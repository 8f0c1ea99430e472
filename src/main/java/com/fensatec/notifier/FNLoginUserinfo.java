/*
 * Plain data holder for one user. The constructor fills six fields, while openId and isBind keep
 * their defaults, null and false, until assigned elsewhere.
 */
package com.fensatec.notifier;

/**
 * 登录用户信息, handed to FNLoginNotifier.onSuccess (built by FNUserinfo.getLoginUserInfo).
 */
public class FNLoginUserinfo {
    public String Uid;
    public String Nick;
    public String Avatar;
    public String Token;
    public String DeviceId;
    public int LoginType;
    public String openId;
    public boolean isBind;

    public FNLoginUserinfo(String uid, String nick, String avatar, String token, String deviceId, int loginType) {
        this.Uid = uid;
        this.Nick = nick;
        this.Avatar = avatar;
        this.Token = token;
        this.DeviceId = deviceId;
        this.LoginType = loginType;
    }
}
