package com.fensatec.libweixinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fensatec.AppTestBase;
import com.fensatec.QQApp;
import com.fensatec.libWeixin.R;
import com.tencent.tauth.AuthActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J3 through the chooser: privacy box and page, QQ without the QQ app, a channel's cancel, phone
 * login with its rules, guest login, the QQ group page, QQ with the QQ app (cancel, then login);
 * J21: the second account's login is a switch.
 */
public class LoginChooserTest extends AppTestBase {
    private static final String TEL = "13800138000";
    private FNLoginActivity chooser;

    private void click(View view) {
        view.performClick();
        idle();
    }

    private boolean sent(String path) {
        return server.requests().stream().anyMatch(r -> r.path.endsWith(path));
    }

    /** The login funnel step the server got: 20 a channel's start (value: its type), 32 a cancel. */
    private boolean step(String step, String value) {
        return server.requests().stream().anyMatch(r -> "t_step".equals(r.get("evt"))
                && step.equals(r.get("step")) && value.equals(r.get("value")));
    }

    /** Check box, its label (checks it) and the privacy link. */
    private ViewGroup privacyRow() {
        return (ViewGroup) chooser.findViewById(R.id.checkBox).getParent();
    }

    private boolean chooserShown() {
        return chooser.findViewById(R.id.fn_login_activity).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chooserLogsInByPhoneThenGuest() throws Exception {
        launch();
        page("setSwitchAccountListener", "{}");
        page("login", "{}");
        chooser = started(FNLoginActivity.class);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.qq).getVisibility());

        // Privacy box unchecked: no channel starts. The privacy link opens the privacy page.
        click(chooser.findViewById(R.id.login_guest));
        assertEquals(chooser.getString(R.string.fn_privacy_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("/app/login"));
        click(privacyRow().getChildAt(2));
        FNWebActivity privacy = started(FNWebActivity.class);
        assertEquals("http://127.0.0.1:18080/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.fn_login_privacy_webview)).getLastLoadedUrl());

        // QQ without the QQ app ends as a cancel: the chooser stays, the page hears nothing.
        click(privacyRow().getChildAt(1));
        assertTrue(((CheckBox) chooser.findViewById(R.id.checkBox)).isChecked());
        click(chooser.findViewById(R.id.qq));
        await(() -> step("20", "3") && step("32", "0"), 15000);
        assertTrue(chooserShown());
        assertFalse(chooser.isFinishing());

        // Leaving the phone screen is a cancel that brings the chooser back.
        click(chooser.findViewById(R.id.tel));
        assertFalse(chooserShown());
        FNTelLoginActivity tel = started(FNTelLoginActivity.class);
        click(tel.findViewById(R.id.fn_login_tel_back));
        assertTrue(tel.isFinishing());
        assertTrue(chooserShown());
        assertTrue(replies.stream().noneMatch(r -> r.type.equals("loginCallBack")));

        // Phone: an invalid number asks for no code; the sent code logs in.
        click(chooser.findViewById(R.id.tel));
        tel = started(FNTelLoginActivity.class);
        EditText phone = tel.findViewById(R.id.fn_login_tel_phone);
        EditText code = tel.findViewById(R.id.fn_login_tel_verification_code);
        TextView getCode = tel.findViewById(R.id.fn_login_tel_get_code_txt);
        phone.setText("2380013800");
        click(getCode);
        assertEquals(tel.getString(R.string.fn_tel_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("/app/vcode"));
        phone.setText(TEL);
        click(getCode);
        await(() -> getCode.getText().toString().endsWith("s"), 15000);
        assertFalse(getCode.isClickable());
        code.setText("123");
        click(tel.findViewById(R.id.tel_login_txt));
        assertEquals(tel.getString(R.string.fn_code_invalid), ShadowToast.getTextOfLatestToast());
        code.setText(server.sentCode(TEL));
        click(tel.findViewById(R.id.tel_login_txt));
        JSONObject byTel = reply("loginCallBack");
        assertEquals(0, byTel.optInt("ret", -1));
        assertEquals(4, byTel.optInt("loginType"));
        assertTrue(tel.isFinishing());
        assertTrue(chooser.isFinishing());

        // Guest: another account, so the page hears of the switch.
        page("login", "{}");
        chooser = started(FNLoginActivity.class);
        click(privacyRow().getChildAt(1));
        click(chooser.findViewById(R.id.login_guest));
        JSONObject byGuest = reply("loginCallBack");
        assertEquals(1, byGuest.optInt("loginType"));
        assertFalse(byGuest.optString("token").isEmpty());
        assertNotEquals(byTel.optString("fnUid"), byGuest.optString("fnUid"));
        assertEquals(0, reply("onSwitchAccountCallBack").optInt("ret", -1));

        // The server's QQ group page goes out to the browser.
        page("login", "{}");
        chooser = started(FNLoginActivity.class);
        ((CheckBox) chooser.findViewById(R.id.checkBox)).setChecked(true);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.fn_add_group).getVisibility());
        click(chooser.findViewById(R.id.fn_add_group));
        assertEquals("http://127.0.0.1:18080/qqgroup",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // QQ with the QQ app: its cancel keeps the chooser; its authorisation logs in by the openid.
        QQApp.install();
        click(chooser.findViewById(R.id.qq));
        AuthActivity relay = started(AuthActivity.class);
        QQApp.answer(relay, QQApp.request(), null);
        idle();
        assertTrue(relay.isFinishing());
        assertTrue(chooserShown());
        assertTrue(replies.stream().noneMatch(r -> r.type.equals("loginCallBack")));
        click(chooser.findViewById(R.id.qq));
        relay = started(AuthActivity.class);
        QQApp.answer(relay, QQApp.request(), "qq-7731");
        JSONObject byQq = reply("loginCallBack");
        assertEquals(3, byQq.optInt("loginType"));
        assertTrue(chooser.isFinishing());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/box/app/login") && "3".equals(r.get("login_type"))
                && "qq-7731".equals(r.get("qq_openid")) && !r.get("qq_access_token").isEmpty()));
        assertNotEquals(byGuest.optString("fnUid"), byQq.optString("fnUid"));
        assertNotEquals(byTel.optString("fnUid"), byQq.optString("fnUid"));
    }
}
