package com.fensatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The QQ app's part for tests and the start: installed on the phone, it takes the login request
 * the QQ SDK's screen sent and answers it with the user's authorisation or cancel.
 */
public final class QQApp {
    private QQApp() {
    }

    public static void install() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = Tencent.QQ_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** The login request sent to the QQ app last, taken from the started activities. */
    public static Intent request() {
        return AppTestBase.sentTo(Tencent.QQ_PACKAGE);
    }

    /**
     * Answers the request that asker sent: with openid, the user authorised the app and QQ gives
     * its tokens (made from the app id and openid); with null, the user cancelled.
     */
    public static void answer(Activity asker, Intent request, String openid) throws Exception {
        if (openid == null) {
            shadowOf(asker).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        String client = request.getStringExtra("client_id");
        long now = System.currentTimeMillis() / 1000;
        JSONObject response = new JSONObject().put("ret", 0).put("openid", openid)
                .put("access_token", token("at", client, openid)).put("pay_token", token("pt", client, openid))
                .put("expires_in", 7776000).put("expires_time", now + 7776000).put("pf", "openmobile_android")
                .put("pfkey", token("pk", client, openid)).put("login_cost", 1).put("query_authority_cost", 1)
                .put("authority_cost", 1);
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, response.toString()));
    }

    private static String token(String kind, String client, String openid) {
        return UUID.nameUUIDFromBytes((kind + "|" + client + "|" + openid).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
    }
}
