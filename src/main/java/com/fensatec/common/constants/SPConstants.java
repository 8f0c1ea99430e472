/*
 * Holds fixed string keys as public constants, with no behavior of its own. They fall into three
 * groups: device and advertising identifiers; login and sign-in values for the account, for each
 * third-party provider and for the role and zone choices; and local state such as the floating
 * ball position, saved account lists and cached login details. Code refers to an entry through the
 * constant rather than the literal, so the string value alone decides which entry a lookup
 * matches.
 */
package com.fensatec.common.constants;

public class SPConstants {

    public static final String ADJUST_ID = "adjustId";
    public static final String AAID = "aaid";
    public static final String OAID = "oaid";
    public static final String GPS_AD_ID = "GpsAdid";
    public static final String ANDROID_ID = "android_id";
    public static final String MAC = "mac";
    public static final String VAID = "vaid";

    /**
     * These two keys carry a dotted prefix while every other key is a bare name; changing any
     * string here means a lookup with that constant no longer matches anything kept under the old
     * string.
     */
    public static final String LAST_UID = "usr.login.lastUid";
    public static final String LAST_LOGIN_TYPE = "usr.login.lastLoginType";
    public static final String FN_UID = "fnUid";
    public static final String DEVICE_ID = "fnDeviceId";
    public static final String ZT_DEVICE_ID = "ztDeviceId";
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String FACEBOOK_TOKEN = "facebook_token";
    public static final String FACEBOOK_EXPIRES = "facebook_expires";
    public static final String GOOGLE_ID = "google_id";
    public static final String GOOGLE_USERNAME = "google_username";
    public static final String GOOGLE_PASSWORD = "google_password";
    public static final String GOOGLE_PUBKEY = "google_pubKey";
    public static final String GOOGLE_ACCESS_TOKEN = "google_access_token";
    public static final String KAKAO_ID_TOKEN = "kakao_id_token";
    public static final String KAKAO_ACCESS_TOKEN = "kakao_access_token";
    public static final String KAKAO_PUBKEY = "kakao_pubKey";
    public static final String APPLE_CODE = "apple_code";
    public static final String APPLE_PUB_KEY = "apple_pubKey";
    public static final String OPEN_ID = "openid";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String ROLE_ID = "roleId";
    public static final String ZONE_ID = "zoneId";
    public static final String ZONE_REGION = "zoneRegion";
    public static final String RESTART_SHOW_LOGIN = "restartShowLogin";
    public static final String AGREEMENT_STATUS = "agreementStatus";

    public static final String FLOAT_BALL_LEFT_MARGIN_PX = "floatBallLeftMarginPX";
    public static final String FLOAT_BALL_TOP_MARGIN_PX = "floatBallTopMarginPX";
    public static final String FORCE_UPDATE_LAST_NO_PROMPTS_TTL = "force_update_last_no_prompts_ttl";
    public static final String ACCOUNT_INFO_LIST = "accountInfoList";
    public static final String ACCOUNT_LOGIN_INFO_LIST = "accountLoginInfoList";
    /**
     * The constant name and its string differ here; only the string isReadPrivacy is matched, not
     * the constant's name.
     */
    public static final String LOCAL_CACHE_PRIVACY = "isReadPrivacy";
    public static final String LOCAL_CACHE_LOGIN_TEL = "loginTel";
    public static final String LOCAL_CACHE_LOGIN_TEL_TOKEN = "loginTelToken";
    public static final String LOCAL_CACHE_LOGIN_TEL_TOKEN_EXPIRED = "loginTelTokenExpired";
    public static final String LOCAL_CACHE_LOGIN_ACCOUNT_NAME = "loginAccountName";
    public static final String LOCAL_CACHE_LOGIN_ACCOUNT_PWD = "loginAccountPwd";

}
