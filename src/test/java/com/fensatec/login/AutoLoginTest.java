package com.fensatec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.fensatec.AppTestBase;
import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.conf.GameConf;
import com.fensatec.cpsdk.R;
import com.fensatec.libweixinpay.FNLoginActivity;
import com.fensatec.libweixinpay.FNTelLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J3 with FN_AUTO_LOGIN: the page's login goes straight to the last channel, whose cancel and
 * failure reach the page as msg cancel / fail; a phone login's reply keeps its refresh token.
 */
@Config(application = AutoLoginTest.AutoLoginApplication.class)
public class AutoLoginTest extends AppTestBase {

    public static class AutoLoginApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString("FN_AUTO_LOGIN", "true");
            super.onCreate();
        }
    }

    /** As a previous session left it, once this session's own saving is done. */
    private static void lastLoginType(int type) {
        shadowOf(FNContext.getInstance().getBgThreadHandler().getLooper()).idle();
        SharedPreUtil.putInt(RuntimeEnvironment.getApplication(), "usr.login.lastLoginType", type);
    }

    @Test
    public void pageLoginTakesLastChannel() throws Exception {
        launch();
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((ViewGroup) chooser.findViewById(com.fensatec.libWeixin.R.id.checkBox).getParent()).getChildAt(1).performClick();
        chooser.findViewById(com.fensatec.libWeixin.R.id.login_guest).performClick();
        String uid = reply("loginCallBack").optString("fnUid");
        await(() -> SharedPreUtil.getInt(RuntimeEnvironment.getApplication(), "usr.login.lastLoginType", 0) == 1, 15000);

        // The guest again, without the chooser.
        page("login", "{}");
        assertEquals(uid, reply("loginCallBack").optString("fnUid"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Last by phone: the phone screen, whose back is the page's cancel.
        lastLoginType(4);
        page("login", "{}");
        FNTelLoginActivity tel = started(FNTelLoginActivity.class);
        tel.findViewById(com.fensatec.libWeixin.R.id.fn_login_tel_back).performClick();
        JSONObject cancel = reply("loginCallBack");
        assertEquals("cancel", cancel.optString("msg"));
        assertEquals(-1, cancel.optInt("ret"));
        assertEquals(tel.getString(R.string.fn_sdk_toast_login_cancel), ShadowToast.getTextOfLatestToast());

        // Last by a channel this build lacks (TapTap): fail, and the next login shows the chooser.
        lastLoginType(16);
        page("login", "{}");
        assertEquals("fail", reply("loginCallBack").optString("msg"));
        assertEquals(tel.getString(R.string.fn_sdk_toast_login_failed), ShadowToast.getTextOfLatestToast());
        page("login", "{}");
        started(FNLoginActivity.class);

        // A phone login's reply without the delay-pay list still keeps the phone's refresh token
        // for the next auto-login, and the bind switch.
        GameConf.initLoginInfo(new JSONObject("{\"login_type\":4,\"refresh_token\":\"rt-7\",\"isCloseBind\":true}"));
        assertEquals("rt-7", SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "loginTelToken", ""));
        assertTrue(GameConf.isCloseBind);
    }
}
