/*
 * Integer codes for login methods, each labelled by its comment. The codes are not contiguous: 12
 * and 14 are unused, Goat and HuaWei sit at 101 and 102, and DouYin (17) is declared after them.
 * Compare values against these constants rather than assuming an order or a range.
 */
package com.fensatec.type;

public class FNLoginType {
    // 系统界面
    public final static int LoginTypeDialog = 0;
    // 游客Id登陆
    public final static int LoginTypeGuest = 1;
    // 微信登陆
    public final static int LoginTypeWx = 2;
    // QQ登陆
    public final static int LoginTypeQQ = 3;
    // 电话登陆
    public final static int LoginTypeTel = 4;
    // QuickSdk
    public final static int LoginTypeQuickSdk = 5;
    // Facebook
    public final static int LoginTypeFacebook = 6;
    // Apple
    public final static int LoginTypeApple = 7;
    // Data
    public final static int LoginTypeData = 8;
    // Google
    public final static int LoginTypeGoogle = 9;
    // Kakao
    public final static int LoginTypeKakao = 10;
    // 通行证
    public final static int LoginTypePassword = 11;
    // 决峰SDK
    public final static int LoginTypeJueFeng = 13;
    // Twitter
    public final static int LoginTwitter = 15;
    // taptap
    public final static int LoginTypeTaptap = 16;
    public final static int LoginTypeGoat = 101;
    public final static int LoginTypeHuaWei = 102;

    // 抖音
    public final static int LoginTypeDouYin = 17;
}
