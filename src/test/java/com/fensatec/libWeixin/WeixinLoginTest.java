package com.fensatec.libWeixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fensatec.AppTestBase;
import com.fensatec.herojourney.android.wxapi.WXEntryActivity;
import com.fensatec.libweixinpay.FNBindTelLoginActivity;
import com.fensatec.libweixinpay.FNLoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J3 by WeChat (the WeChat app's answer delivered to WXEntryActivity); J17: bind and delete account. */
public class WeixinLoginTest extends AppTestBase {
    private static final String TEL = "13900139000";

    /** WeChat installed, signed as the OpenSDK checks. */
    private static void installWeChat() throws Exception {
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The WeChat app: takes the auth request the app sent and answers it with a code. */
    private static void answerAuth(String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                request = next;
            }
        }
        assertNotNull(request);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = new SendAuth.Req(request.getExtras()).state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=10086";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }

    @Test
    public void weChatLoginThenBindAndDeleteAccount() throws Exception {
        launch();
        installWeChat();
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((ViewGroup) chooser.findViewById(com.fensatec.libWeixin.R.id.checkBox).getParent()).getChildAt(1).performClick();
        chooser.findViewById(R.id.wechat).performClick();
        idle();
        answerAuth("wx-code-1");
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
        code.setText(server.sentCode(TEL));
        bind.findViewById(R.id.fn_bind_tel_submit).performClick();
        JSONObject bound = reply("bindAccountCallback");
        assertEquals(0, bound.optInt("ret", -1));
        assertEquals(login.optString("fnUid"), new JSONObject(bound.getString("data")).optString("fnUid"));
        assertTrue(bind.isFinishing());

        page("deleteAccount", "{}");
        assertEquals(0, reply("deleteAccountCallback").optInt("ret", -1));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/app/v1/account/del")));
    }
}
