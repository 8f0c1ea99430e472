/*
 * Holds attribution data and per-event tracking tokens in static fields shared by the whole
 * process. getAdjustId prefers the value stored under "adjustId" in SharedPreUtil and falls back
 * to the static field. initToken fills the six event tokens from a config object and uses
 * application metadata for any token left empty.
 */
package com.fensatec;

import android.text.TextUtils;

import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.util.FNUtils;

import org.json.JSONObject;

public class FNAdjustInfo {
    public static String trackerName = "";
    public static String trackerToken = "";

    public static String activeToken = "";
    public static String registerToken = "";
    public static String createRoleToken = "";
    public static String loginToken = "";
    public static String gameTimeToken = "";
    public static String payToken = "";
    public static String adjustId = "";
    public static String network = "";
    public static String campaign = "";
    public static String costAmount = "";
    public static String costCurrency = "";
    public static String costType = "";
    public static String adgroup = "";
    public static String creative = "";
    public static String clickLabel = "";

    /**
     * Needs FNContext.getInstance() to supply an application context. An empty stored value means
     * the static adjustId is returned instead, and that field is itself empty until set.
     */
    public static String getAdjustId() {
        String adjustId = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext
                (), "adjustId", "");
        if (!TextUtils.isEmpty(adjustId)) {
            return adjustId;
        }
        return FNAdjustInfo.adjustId;
    }

    /**
     * config must be non-null. Example: a config holding only "login" gives loginToken from the
     * config and the other five tokens from their FN_ADJUST_ metadata entries.
     */
    public static void initToken(JSONObject config) {
        activeToken = config.optString("active", "");
        registerToken = config.optString("register", "");
        createRoleToken = config.optString("create_role", "");
        loginToken = config.optString("login", "");
        gameTimeToken = config.optString("game_time", "");
        payToken = config.optString("pay", "");

        activeToken = config.optString("active");
        registerToken = config.optString("register");
        createRoleToken = config.optString("create_role");
        loginToken = config.optString("login");
        gameTimeToken = config.optString("game_time");
        payToken = config.optString("pay");

        // Metadata is read only when the config gave no token, so a config value always wins over
        // the manifest.
        if (TextUtils.isEmpty(activeToken)) {
            activeToken = FNUtils.getApplicationMetaData("FN_ADJUST_ACTIVE");
        }

        if (TextUtils.isEmpty(registerToken)) {
            registerToken = FNUtils.getApplicationMetaData("FN_ADJUST_REGISTER");
        }

        if (TextUtils.isEmpty(createRoleToken)) {
            createRoleToken = FNUtils.getApplicationMetaData("FN_ADJUST_CREATE_ROLE");
        }

        if (TextUtils.isEmpty(loginToken)) {
            loginToken = FNUtils.getApplicationMetaData("FN_ADJUST_LOGIN");
        }

        if (TextUtils.isEmpty(gameTimeToken)) {
            gameTimeToken = FNUtils.getApplicationMetaData("FN_ADJUST_GAME_TIME");
        }

        if (TextUtils.isEmpty(payToken)) {
            payToken = FNUtils.getApplicationMetaData("FN_ADJUST_PAY");
        }
    }
}
