/*
 * Wraps the Tencent QQ SDK for login. Init builds the shared Tencent client from manifest
 * meta-data; until that succeeds, isQQInstalled returns false and login returns without calling
 * back. login records the caller's callback, lazily builds one listener, and then either re-checks
 * a still-valid session or starts a fresh login on the game activity. The listener turns the SDK's
 * JSON result into a flat string map and forwards success, error or cancel to whichever callback
 * login stored last.
 */
package com.fensatec.libWeixin;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.util.FNUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQApi {
    private static String Tag = "QQApi";

    /**
     * Static and set only by Init; null means the app id meta-data was empty or Init has not run
     * yet.
     */
    private static Tencent mTencent;
    private QQAPIListener mAuthListener = null;

    private IFNCallback<Map<String, String>> mLoginCallback = null;

    public static void Init() {
        final String appid = FNUtils.getApplicationMetaData("FN_QQ_APP_ID");
        if (TextUtils.isEmpty(appid)) {
            Log.d(Tag, "FN_QQ_APP_ID is empty");
            return;
        }

        // The third argument is the file-provider authority, built from the package name.
        mTencent = Tencent.createInstance(appid, FNContext.getInstance().getApplicationContext(),
                FNUtils.getPackageName() + ".com.tencent.sample.fileprovider");
    }

    public static QQApi getInstance() {
        return QQApi.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final QQApi INSTANCE = new QQApi();

        private SingletonHolder() {
        }
    }

    private QQApi() {
    }

    private void initListener() {
        // Built once per instance; the listener reads mLoginCallback only when it fires, so later
        // login calls reuse it and still reach their own callback.
        if (mAuthListener == null) {
            mAuthListener = new QQAPIListener(new IFNCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (mLoginCallback == null)
                        return;
                    HashMap<String, String> loginResult = new HashMap<String, String>();
                    loginResult.put("qq_openid", jsonObject.optString("openid"));
                    loginResult.put("qq_access_token", jsonObject.optString("access_token"));
                    loginResult.put("pay_token", jsonObject.optString("pay_token"));
                    // optInt yields 0 when a key is missing or not numeric, so absent numeric
                    // fields arrive as the string "0", while optString yields an empty string.
                    loginResult.put("expires_in", "" +jsonObject.optInt("expires_in"));
                    loginResult.put("pf", jsonObject.optString("pf"));
                    loginResult.put("pfkey", jsonObject.optString("pfkey"));
                    loginResult.put("login_cost", "" +jsonObject.optInt("login_cost"));
                    loginResult.put("query_authority_cost", "" +jsonObject.optInt("query_authority_cost"));
                    loginResult.put("authority_cost", "" +jsonObject.optInt("authority_cost"));
                    loginResult.put("expires_time", "" +jsonObject.optInt("expires_time"));
                    mLoginCallback.onSuccess(loginResult);
                }

                @Override
                public void onError(int code, String msg) {
                    if (mLoginCallback == null)
                        return;
                    mLoginCallback.onError(code, msg);
                }

                @Override
                public void onCancel() {
                    if (mLoginCallback == null)
                        return;
                    mLoginCallback.onCancel();
                }
            });
        }
    }

    public static boolean isQQInstalled() {
        if (mTencent == null) {
            Log.d(Tag, "mTencent is null");
            return false;
        }
        return mTencent.isQQInstalled(FNContext.getInstance().getApplicationContext());
    }

    public void login(IFNCallback<Map<String, String>> callback) {
        Log.d(Tag, "login");
        if (mTencent == null) {
            Log.d(Tag, "mTencent is null");
            return;
        }

        // Replaces any earlier callback, so only the most recent caller hears the result.
        mLoginCallback = callback;

        initListener();
        // A still-valid cached session is verified through checkLogin instead of showing the login
        // UI again.
        if (mTencent.isSessionValid()) {
            mTencent.checkLogin(mAuthListener);
            return;
        }

        final HashMap<String, Object> mLoginParams = new HashMap<>();
        // Asks the SDK to restore landscape only when the game activity requested sensor
        // landscape.
        if (FNContext.getInstance().getGameActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            mLoginParams.put(Constants.KEY_RESTORE_LANDSCAPE, true);
        }
        mLoginParams.put(Constants.KEY_SCOPE, "all");
        mLoginParams.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
        mTencent.login(FNContext.getInstance().getGameActivity(), mAuthListener, mLoginParams);
    }

}
