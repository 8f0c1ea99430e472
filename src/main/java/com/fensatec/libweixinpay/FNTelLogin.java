/*
 * Acts as login channel 4 through one shared instance. Login either logs in silently with a stored
 * phone token or opens FNTelLoginActivity. Login and Bind store the caller's notifier in
 * mCallback, and the screens later report through onSuccess, onFailed or onCancel, which forward
 * to it when it is set. The notifier stays until the next Login or Bind replaces it.
 */
package com.fensatec.libweixinpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;

import java.util.HashMap;

public class FNTelLogin implements IFNChannelLogin {

    private static final String TAG = "FNTelLogin";

    private FNLoginNotifier mCallback = null;
    private FNTelLogin() {

    }

    public static FNTelLogin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void Login(FNLoginNotifier notifer) {
        FNLog.d(TAG, "Login ShowView");
        mCallback = notifer;
        Activity activity = FNContext.getInstance().getGameActivity();
        // When a silent login has started, the screen is not opened, and the result arrives
        // through the mission handler.
        if (checkAutoLogin(activity, notifer)) {
            return;
        }
        Intent it = new Intent(activity, FNTelLoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(it);
    }
    private boolean checkAutoLogin(Activity activity, FNLoginNotifier notifier) {
        String loginTel = SharedPreUtil.getString(activity, "loginTel", "");
        String loginTelToken = SharedPreUtil.getString(activity, "loginTelToken", "");
        // The default of 1 means auto login runs only after a type of 4 was stored, and only when
        // both the phone number and the token are present.
        int lastLoginType = SharedPreUtil.getInt(activity, "usr.login.lastLoginType", 1);
        if (lastLoginType == 4 && !TextUtils.isEmpty(loginTel) && !TextUtils.isEmpty(loginTelToken)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tel", loginTel);
            params.put("refresh_token", loginTelToken);
            FNMissions.addLoginMission(4, params, new FNLoginHandler() {
                @Override
                public void onLoginResult(int ret, String msg) {
                    if (ret != 0) {
                        // A rejected token has both token keys removed. The retried Login then
                        // finds an empty token, skips auto login and opens the phone login screen.
                        SharedPreUtil.removeKey(activity, "loginTelToken");
                        SharedPreUtil.removeKey(activity, "loginTelTokenExpired");
                        FNTelLogin.this.Login(notifier);
                    } else {
                        // Success is reported with no user info object.
                        FNTelLogin.this.onSuccess(null);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void Bind(FNLoginNotifier notifer) {
        FNLog.d(TAG, "Bind >>");
        mCallback = notifer;
        Intent it = new Intent(FNContext.getInstance().getGameActivity(), FNBindTelLoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        FNContext.getInstance().getGameActivity().startActivity(it);
    }

    public void onCancel() {
        FNLog.d(TAG, "OnCancel");
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    public void onSuccess(FNLoginUserinfo obj) {
        FNLog.d(TAG, "OnSuc");
        if (mCallback != null) {
            mCallback.onSuccess(obj);
        }
    }

    public void onFailed(String errcode, String errmsg) {
        FNLog.d(TAG, "onFailed");
        if (mCallback != null) {
            mCallback.onFailed(errcode, errmsg);
        }
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        // Returns the singleton itself rather than a new object.
        return this;
    }

    @Override
    public void clearCache() {
    }

    public static class SingletonHolder {
        private static final FNTelLogin INSTANCE = new FNTelLogin();

        private SingletonHolder() {
        }
    }
}
