/*
 * Names application meta-data keys, grouped into common settings, float-window and callback-tip
 * switches, and customer-help values. Each value is the field's own name spelled the same way, so
 * the text must match the key written in the app's configuration exactly, and a change to one
 * string changes which entry is looked up. All are public static final strings, so they are
 * compile-time constants usable in switch cases.
 */
package com.fensatec.constants;

/**
 * @ClassName MetaDataConstants
 * @Description metaData常量
 */
public class MetaDataConstants {

    //------------------ common ------------------------------
    public final static String FN_VERSION = "FN_VERSION";
    //发布渠道
    public final static String FN_CHANNEL_ID = "FN_CHANNEL_ID";

    //新平台游戏平台
    public final static String FN_GAME_PLATFORM = "FN_GAME_PLATFORM";
    //当前子渠道号
    public final static String FN_SUB_CHANNEL_ID = "FN_SUB_CHANNEL_ID";
    //开启debug日志
    public final static String FN_DEBUG = "FN_DEBUG";
    //自动登录开关
    public final static String FN_AUTO_LOGIN = "FN_AUTO_LOGIN";
    //CGI前缀
    public final static String FN_CGI_PREFIX = "FN_CGI_PREFIX";
    /**
     * Its value is the literal key text, like every other constant here; keep it identical to the
     * entry in the app's meta-data.
     */
    public final static String FN_QUICK_KEY = "FN_QUICK_KEY";

    //游戏主Activity
    public final static String FN_MAIN_ACTIVITY = "FN_MAIN_ACTIVITY";

    //taptap配置客户端id
    public final static String FN_TAPTAP_CLIENT_ID = "FN_TAPTAP_CLIENT_ID";

    //taptap配置客户端token
    public final static String FN_TAPTAP_CLIENT_TOKEN = "FN_TAPTAP_CLIENT_TOKEN";

    //---------------------------回调通知-------------------

    // 是否显示绑定信息
    public final static String FN_FLOAT_WINDOW_BIND_CONTROL = "FN_FLOAT_WINDOW_BIND_CONTROL";
    //是否显示关注提示
    public final static String FN_FLOAT_WINDOW_FOLLOW_CONTROL = "FN_FLOAT_WINDOW_FOLLOW_CONTROL";
    // 是否显示删除账号信息
    public final static String FN_FLOAT_WINDOW_DEL_ACCOUNT_CONTROL = "FN_FLOAT_WINDOW_DEL_ACCOUNT_CONTROL";
    // 是否显示登录回调
    public final static String FN_LOGIN_CALLBACK_TIPS_CONTROL = "FN_LOGIN_CALLBACK_TIPS_CONTROL";
    // 是否显示支付回调
    public final static String FN_PAY_CALLBACK_TIPS_CONTROL = "FN_PAY_CALLBACK_TIPS_CONTROL";


    //------------------ TOB ------------------------------

    //游戏和sdk版次
    public final static String FN_CUSTOMER_HELP_SDK_EDITION = "FN_CUSTOMER_HELP_SDK_EDITION";
    //游戏和sdk版本号
    public final static String FN_CUSTOMER_HELP_SDK_VERSION = "FN_CUSTOMER_HELP_SDK_VERSION";
    //Customer HelpCenter>My Requests跳转链接
    public final static String FN_CUSTOMER_HELP_REQUEST_LINK = "FN_CUSTOMER_HELP_REQUEST_LINK";
    //游戏平台
    public final static String FN_CUSTOMER_HELP_GAME_PLATFORM = "FN_CUSTOMER_HELP_GAME_PLATFORM";
    //游戏实例
    public final static String FN_CUSTOMER_HELP_GAME_CODE = "FN_CUSTOMER_HELP_GAME_CODE";

}
