/*
 * Checks that, in overseas mode, a guest login picked on the chooser answers the page's login: ret
 * 0, loginType 1, and the chooser finishing.
 */
package com.fensatec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fensatec.AppTestBase;
import com.fensatec.libWeixin.R;
import com.fensatec.libweixinpay.FNLoginActivity;
import com.fensatec.util.FNUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;


/** J3 in the overseas server mode: a channel chosen on the login view answers the page's login. */
@Config(application = AppTestBase.OverseasApplication.class)
public class OverseasLoginTest extends AppTestBase {

    @Test
    public void guestChosenOnLoginViewAnswersPage() {
        launch();
        assertTrue(FNUtils.IsOverseas());
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((ViewGroup) chooser.findViewById(R.id.checkBox).getParent()).getChildAt(1).performClick();
        chooser.findViewById(R.id.login_guest).performClick();
        JSONObject login = reply("loginCallBack");
        assertEquals(0, login.optInt("ret", -1));
        assertEquals(1, login.optInt("loginType"));
        assertTrue(chooser.isFinishing());
    }
}
