/*
 * Plays a WeChat login, a phone bind and an account deletion through the page bridge. Login opens
 * FNLoginActivity, where the test clicks the second child of the checkbox's parent and then the
 * WeChat button. The WeChatApp helper answers the auth request, WXEntryActivity starts, and
 * loginCallBack reports login type 2. bindAccount opens the phone bind screen: a wrong code shows
 * a toast, and the code the test server sent completes the bind. deleteAccount must reach
 * /app/v1/account/del.
 */
package com.fensatec.libWeixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.fensatec.AppTestBase;
import com.fensatec.WeChatApp;
import com.fensatec.herojourney.android.wxapi.WXEntryActivity;
import com.fensatec.libweixinpay.FNBindTelLoginActivity;
import com.fensatec.libweixinpay.FNLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** J3 by WeChat (the WeChat app's answer delivered to WXEntryActivity); J17: bind and delete account. */
public class WeixinLoginTest extends AppTestBase {
    private static final String TEL = "13900139000";

    @Test
    public void weChatLoginThenBindAndDeleteAccount() throws Exception {
        launch();
        WeChatApp.install();
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((ViewGroup) chooser.findViewById(com.fensatec.libWeixin.R.id.checkBox).getParent()).getChildAt(1).performClick();
        chooser.findViewById(R.id.wechat).performClick();
        idle();
        // The auth code answers the request the app sent to WeChatApp, so this step needs the
        // WeChat click to have made that request.
        WeChatApp.answerAuth(WeChatApp.request(), "wx-code-1");
        started(WXEntryActivity.class);
        JSONObject login = reply("loginCallBack");
        assertEquals(0, login.optInt("ret", -1));
        assertEquals(2, login.optInt("loginType"));

        // Bind: no phone bound yet, so the phone bind screen; a code of another length is refused.
        page("bindAccount", "{}");
        FNBindTelLoginActivity bind = started(FNBindTelLoginActivity.class);
        ((EditText) bind.findViewById(R.id.fn_bind_tel_phone)).setText(TEL);
        bind.findViewById(R.id.fn_bind_tel_get_code_txt).performClick();
        await(() -> server.sentCode(TEL) != null, 15000);
        EditText code = bind.findViewById(R.id.fn_bind_tel_verification_code);
        code.setText("12345");
        bind.findViewById(R.id.fn_bind_tel_submit).performClick();
        idle();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // The code the server recorded for TEL, the one the await above waited for.
        code.setText(server.sentCode(TEL));
        bind.findViewById(R.id.fn_bind_tel_submit).performClick();
        JSONObject bound = reply("bindAccountCallback");
        assertEquals(0, bound.optInt("ret", -1));
        // Binding keeps the same account: the fnUid in the bind data must equal the one login
        // returned.
        assertEquals(login.optString("fnUid"), new JSONObject(bound.getString("data")).optString("fnUid"));
        assertTrue(bind.isFinishing());

        page("deleteAccount", "{}");
        assertEquals(0, reply("deleteAccountCallback").optInt("ret", -1));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/app/v1/account/del")));
    }
}
