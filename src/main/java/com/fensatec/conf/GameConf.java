/*
 * Holds server-delivered game settings in public static fields, readable from anywhere without an
 * instance. initConf fills the general fields from one JSON payload, runs initFcmCnf on the same
 * object for the play-time and real-name values, then hands it to GameCnfV1.Init, which in turn
 * feeds AiHhelpCnf. initLoginInfo is a separate entry for the login verification response; it
 * overwrites isRealNamed again and, for phone logins, saves the refresh token through
 * saveTelLoginTokenInfo.
 */
package com.fensatec.conf;

import android.content.Context;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.Minor;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConf {
    /**
     * 客服公众号id
     */
    public  static  String CsGhId;
    /**
     * 官方论坛公众号id
     */
    public  static  String ForumGhId;
    /**
     * 官方QQ群号
     */
    public  static  String qqGroupNum;
    /**
     * 官方QQ群连接
     */
    public  static  String qqGroupUrl;
    /**
     * 强制更新版本
     */
    public  static  String MandatoryUpdateVersion;
    /**
    * 官方下载包
    */
    public  static  String UpdateUrl;

    /**
     * 更新提示文本
     */
    public  static  String ReleaseNote;

    /**
     * 剩余凌晨登出时间
     */
    public static int cutdown = -1;

    /**
     * 是否是疲劳模式
     */
    public static int fcmStich = 0;
    /**
     * 推送标题
     */
    public  static  String PushTitle;
    /**
     * 推送内容
     */
    public  static  String PushContent;

    /**
     * 当前账号是否可以登陆
     */
    public static boolean canLogin = true;

    /**
     * Replaced by initFcmCnf; stays ADULT until then, and whenever minor_level is absent or
     * outside 1 to 3.
     */
    public static Minor minorLevel = Minor.ADULT;

    // 三天
    public static final long NO_PROMPTS_DURATION = 3 * 24 * 60 * 60 * 1000;

    /**
     * Null until initLoginInfo finds delay_pay_list as an array.
     */
    public static JSONArray delayPayList;

    //是否需要实名
    public static boolean needRealName;

    //是否已经实名
    public static boolean isRealNamed;

    //是否强制更新
    public static boolean isForceUpdate;

    //是否openForum
    public static boolean openForum = false;

    /**
     * Mirrors isClientPostback, which starts false; setClientPostback turns it on, and nothing
     * here turns it off.
     */
    public static boolean IsClientPostback(){
        return isClientPostback;
    }

    //是否开启客户端回调
    public static boolean isClientPostback = false;

    /**
     * Filled from register_ttl by initLoginInfo; it is -1 before that call, and an absent key
     * gives 0.
     */
    public static int postbackTtl = -1;

    /**
     * Read from the camelCase key isCloseBind, unlike the snake_case keys around it; an absent key
     * gives false.
     */
    public static boolean isCloseBind = false;

    /**
     * Keys missing from data become empty strings or false, so each call replaces earlier values
     * rather than merging with them.
     */
    public static void initConf(JSONObject data) {
        CsGhId = data.optString("cs_gh_id");
        ForumGhId = data.optString("forum_gh_id");
        qqGroupNum = data.optString("qq_group_num");
        qqGroupUrl = data.optString("qq_group_url");
        MandatoryUpdateVersion = data.optString("mandatory_update_version");
        UpdateUrl = data.optString("update_url");
        ReleaseNote = data.optString("release_note");

        initFcmCnf(data);

        PushTitle = data.optString("push_title");
        PushContent = data.optString("push_text");
        openForum = data.optBoolean("app_forum_switch");

        GameCnfV1.getInstance().Init(data);
    }

    /**
     * 解析fcm相关配置信息
     */
    public static void initFcmCnf(JSONObject data) {
        // optBoolean and optInt return false and 0 for absent keys, so a payload without can_login
        // turns canLogin from its default true to false, and a missing cutdown sets it to 0, not
        // -1.
        isRealNamed = data.optBoolean("is_real_named");
        // 是否需要实名
        needRealName = data.optBoolean("need_real_name");

        // 当前用户是否可以登陆
        canLogin = data.optBoolean("can_login");

        cutdown = data.optInt("cutdown");
        fcmStich = data.optInt("fcm");
        int minorLevelCode = data.optInt("minor_level");
        // Example: minor_level 2 gives OVER8, while 0 from an absent key, or 4, falls to ADULT.
        switch (minorLevelCode){
            case 1:
                minorLevel = Minor.OVER16;
                break;
            case 2:
                minorLevel = Minor.OVER8;
                break;
            case 3:
                minorLevel = Minor.UNDER8;
                break;
            default:
                minorLevel = Minor.ADULT;
        }
    }

    /**
     * 解析登录验证返回的通用数据
     */
    public static void initLoginInfo(JSONObject data) {
        isRealNamed = data.optBoolean("is_real_named");
        postbackTtl = data.optInt("register_ttl");
        // An absent key or a JSON null clears delayPayList; the phone token and isCloseBind are
        // saved either way.
        if(data.has("delay_pay_list"))
            delayPayList = data.optJSONArray("delay_pay_list");
        else
            delayPayList = null;
        Log.d("GameConf",postbackTtl+",ttl");
        // 保存电话登录用户信息
        saveTelLoginTokenInfo(data);
        isCloseBind = data.optBoolean("isCloseBind");
    }


    public static void saveTelLoginTokenInfo(JSONObject data) {
        int loginType = data.optInt("login_type");
        // 不是用电话登录
        if(loginType != FNLoginType.LoginTypeTel) {
            return;
        }
        Context context = FNContext.getInstance().getApplicationContext();
        String refreshToken = data.optString("refresh_token");
        // Values are stored as strings exactly as received; absent fields store empty strings and
        // replace the previous token and expiry.
        SharedPreUtil.putString(context, "loginTelToken", refreshToken);
        String expireTime = data.optString("refresh_token_expired_at");
        SharedPreUtil.putString(context, "loginTelTokenExpired", expireTime);
    }



    /**
     * 开启客户端回调
     */
    public static void setClientPostback() {
        isClientPostback = true;
    }

}
