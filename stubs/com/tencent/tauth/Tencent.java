// Stand-in for the QQ SDK's sign-in service (com.tencent.tauth.Tencent), which is not served and
// whose host, the QQ app, can't be had here. On a phone with the QQ app (com.tencent.mobileqq) a
// login hands the request to it through AuthActivity and keeps the listener until the QQ app
// answers; without it: not installed, no session, and a login that ends as the user's cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The QQ app's screen that takes a login request: client_id (the app id) and scope. */
    public static final String QQ_LOGIN_ACTIVITY = QQ_PACKAGE + ".LoginActivity";
    /** The QQ app's answer: its JSON (openid, access_token, ...) under this key, else a cancel. */
    public static final String KEY_RESPONSE = "key_response";

    /** The listener of the login the QQ app has not answered yet. */
    private static IUiListener pending;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return false;
    }

    public void checkLogin(IUiListener listener) {
        listener.onError(new UiError(-1, "session invalid", appId));
    }

    /**
     * With the QQ app the request goes to it and the listener waits for its answer; without it
     * nothing can authorise: the login page is closed unanswered, a cancel.
     */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        if (!isQQInstalled(activity)) {
            listener.onCancel();
            return 0;
        }
        pending = listener;
        Intent request = new Intent().setClassName(QQ_PACKAGE, QQ_LOGIN_ACTIVITY)
                .putExtra("client_id", appId).putExtra(Constants.KEY_SCOPE, String.valueOf(params.get(Constants.KEY_SCOPE)));
        activity.startActivity(new Intent(activity, AuthActivity.class).putExtra(AuthActivity.KEY_REQUEST, request));
        return 0;
    }

    /** The QQ app's answer to the pending login, handed on once: its JSON, else a cancel. */
    static void answer(int resultCode, Intent data) {
        IUiListener listener = pending;
        pending = null;
        if (listener == null) {
            return;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response invalid", response));
        }
    }
}
