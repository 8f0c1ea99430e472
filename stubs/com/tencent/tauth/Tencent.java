// Stand-in for the QQ SDK's sign-in service (com.tencent.tauth.Tencent), which is not served and
// whose host, the QQ app, can't be had here. It answers as QQ does on a phone without the QQ app:
// not installed, no session, and a login that ends as the user's cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void checkLogin(IUiListener listener) {
        listener.onError(new UiError(-1, "session invalid", appId));
    }

    /**
     * Without the QQ app nothing can authorise: the login page is closed unanswered, a cancel.
     */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        listener.onCancel();
        return 0;
    }
}
