/*
 * Holds the exact string names of notify types in two groups, FormJs and ToJs. Most ToJs names are
 * a FormJs name with CallBack appended, such as pay and payCallBack, but several pairs break that
 * pattern and many FormJs names have no counterpart.
 */
package com.fensatec.bridge;

public class ApiConstants {

    /**
     * Values are the literal strings matched, and their casing differs from the constant names:
     * NOTIFY_TYPE_SET_CLIP_BOARD_DATA is setClipboardData, so copy the value rather than deriving
     * it from the constant.
     */
    public static class FormJs {
        public static final String NOTIFY_TYPE_LOGIN = "login";
        public static final String NOTIFY_TYPE_LOGOUT = "logout";
        public static final String NOTIFY_TYPE_PAY = "pay";
        public static final String NOTIFY_TYPE_SET_LOGOUT_LISTENER = "setLogoutListener";
        public static final String NOTIFY_TYPE_SET_LOADED_LISTENER = "setLoadedListener";


        /**
         * None of these five report or exit names has a ToJs counterpart with the same stem.
         */
        public static final String NOTIFY_TYPE_REPORT_OPENID = "reportOpenId";
        public static final String NOTIFY_TYPE_REPORT_ACTIVITY_BEHAVIOR = "reportActivityBehavior";
        public static final String NOTIFY_TYPE_REPORT_ANALYTICS = "reportAnalytics";
        public static final String NOTIFY_TYPE_REPORT_LEVEL_UP = "reportLevelUp";
        public static final String NOTIFY_TYPE_EXIT_GAME = "exitGame";


        /**
         * Each name from init to openLink pairs with a ToJs name that adds CallBack, e.g.
         * getSystemInfo and getSystemInfoCallBack.
         */
        public static final String NOTIFY_TYPE_INIT = "init";
        public static final String NOTIFY_TYPE_GET_ADJUST_ID = "getAdjustId";
        public static final String NOTIFY_TYPE_QUERY_INFO = "queryInfo";
        public static final String NOTIFY_TYPE_GET_USER_INFO = "getUserInfo";
        public static final String NOTIFY_TYPE_SET_CLIP_BOARD_DATA = "setClipboardData";
        public static final String NOTIFY_TYPE_GET_SYSTEM_INFO = "getSystemInfo";
        public static final String NOTIFY_TYPE_GO_TO_SITE = "goToSite";
        public static final String NOTIFY_TYPE_CHECK_GO_TO_SITE = "checkGoToSite";
        public static final String NOTIFY_TYPE_GET_CLIP_BOARD_DATA = "getClipboardData";
        public static final String NOTIFY_TYPE_OPEN_LINK = "openLink";
        /**
         * Its counterpart is shareCallBack, not shareAppMessageCallBack.
         */
        public static final String NOTIFY_TYPE_SHARE_APP_MESSAGE = "shareAppMessage";



        /**
         * deleteAccount and bindAccount pair with names ending in Callback with a lowercase b;
         * restart has no counterpart.
         */
        public static final String NOTIFY_TYPE_DELETE_ACCOUNT = "deleteAccount";
        public static final String NOTIFY_TYPE_BIND_ACCOUNT = "bindAccount";
        public static final String NOTIFY_TYPE_RESTART = "restart";


        /**
         * preloadRewardVideo and showRewardVideo have no CallBack name of their own.
         */
        public static final String NOTIFY_TYPE_PRELOAD_REWARD_VIDEO = "preloadRewardVideo";
        public static final String NOTIFY_TYPE_SHOW_REWARD_VIDEO = "showRewardVideo";
        public static final String NOTIFY_TYPE_GET_PRICE_LIST = "getPriceList";
        public static final String NOTIFY_TYPE_NAVIGATE_TO_SURVEY = "navigateToSurvey";
        public static final String NOTIFY_TYPE_SET_SWITCH_ACCOUNT_LISTENER = "setSwitchAccountListener";
        /**
         * screenRecord pairs with screenRecordListener rather than a CallBack name.
         */
        public static final String NOTIFY_TYPE_SCREEN_RECORD = "screenRecord";

        /**
         * These two, and setFloatingWindowEnable and vibrateShort below, have no ToJs counterpart
         * of the same stem.
         */
        public static final String NOTIFY_TYPE_LAUNCH_APP_MARKET = "launchAppMarket";
        public static final String NOTIFY_TYPE_LAUNCH_REVIEW = "launchReview";


        /**
         * pushMessage and showCustomerService pair with pushMessageCallBack and
         * showCustomerServiceCallBack.
         */
        public static final String NOTIFY_TYPE_PUSH_MESSAGE = "pushMessage";
        public static final String NOTIFY_TYPE_SET_FLOATING_WINDOW_ENABLE = "setFloatingWindowEnable";
        public static final String NOTIFY_TYPE_VIBRATE_SHORT = "vibrateShort";
        public static final String NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE = "showCustomerService";


    }

    /**
     * Comparing against these values with String.equals is case-sensitive, and both CallBack and
     * Callback endings occur here.
     */
    public static class ToJs {

        public static final String NOTIFY_TYPE_LOGIN_CALLBACK = "loginCallBack";
        public static final String NOTIFY_TYPE_PAY_CALLBACK = "payCallBack";
        /**
         * onLogoutCallBack uses an on prefix instead of the logout-plus-CallBack form.
         */
        public static final String NOTIFY_TYPE_ON_LOGOUT_CALLBACK = "onLogoutCallBack";


        public static final String NOTIFY_TYPE_INIT_CALLBACK = "initCallBack";
        public static final String NOTIFY_TYPE_GET_ADJUST_ID_CALLBACK = "getAdjustIdCallBack";
        public static final String NOTIFY_TYPE_QUERY_INFO_CALLBACK = "queryInfoCallBack";
        public static final String NOTIFY_TYPE_GET_USER_INFO_CALLBACK = "getUserInfoCallBack";
        public static final String NOTIFY_TYPE_SET_CLIP_BOARD_DATA_CALLBACK = "setClipboardDataCallBack";
        public static final String NOTIFY_TYPE_GET_SYSTEM_INFO_CALLBACK = "getSystemInfoCallBack";
        public static final String NOTIFY_TYPE_GO_TO_SITE_CALLBACK = "goToSiteCallBack";
        public static final String NOTIFY_TYPE_CHECK_GO_TO_SITE_CALLBACK = "checkGoToSiteCallBack";

        public static final String NOTIFY_TYPE_GET_CLIP_BOARD_DATA_CALLBACK = "getClipboardDataCallBack";
        public static final String NOTIFY_TYPE_OPEN_LINK_CALLBACK = "openLinkCallBack";
        public static final String NOTIFY_TYPE_SHARE_CALLBACK = "shareCallBack";
        public static final String NOTIFY_TYPE_SCREEN_RECORD_LISTENER = "screenRecordListener";
        public static final String NOTIFY_TYPE_NAVIGATE_TO_SURVEY_CALLBACK = "navigateToSurveyCallBack";
        public static final String NOTIFY_TYPE_GET_PRICE_LIST_CALLBACK = "getPriceListCallBack";
        /**
         * These seven onAd names are event names rather than a FormJs name plus CallBack.
         */
        public static final String NOTIFY_TYPE_ON_AD_LOADED = "onAdLoaded";
        public static final String NOTIFY_TYPE_ON_AD_PLAY_START = "onAdPlayStart";
        public static final String NOTIFY_TYPE_ON_AD_PLAY_END = "onAdPlayEnd";
        public static final String NOTIFY_TYPE_ON_AD_PLAY_CLICKED = "onAdPlayClicked";
        public static final String NOTIFY_TYPE_ON_AD_REWARD = "onAdReward";
        public static final String NOTIFY_TYPE_ON_AD_PLAY_FAILED = "onAdPlayFailed";
        public static final String NOTIFY_TYPE_ON_AD_CLOSE = "onAdClose";
        public static final String NOTIFY_TYPE_ON_SWITCH_ACCOUNT_CALLBACK = "onSwitchAccountCallBack";

        /**
         * Ends in Callback with a lowercase b, unlike the CallBack names around it;
         * deleteAccountCallback below does the same.
         */
        public static final String NOTIFY_TYPE_BIND_ACCOUNT_CALLBACK = "bindAccountCallback";
        public static final String NOTIFY_TYPE_PUSH_MESSAGE_CALLBACK = "pushMessageCallBack";
        public static final String NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE_CALLBACK = "showCustomerServiceCallBack";

        public static final String NOTIFY_TYPE_DELETE_ACCOUNT_CALLBACK = "deleteAccountCallback";
    }
}
