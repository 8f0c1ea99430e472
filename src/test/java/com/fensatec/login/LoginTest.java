package com.fensatec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fensatec.AppTestBase;
import com.fensatec.libWeixin.R;
import com.fensatec.libweixinpay.FNLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void guestLoginFromChooser() {
        launch();
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        CheckBox box = chooser.findViewById(R.id.checkBox);
        System.out.println("box checked " + box.isChecked());
        box.setChecked(false);
        chooser.findViewById(R.id.login_guest).performClick();
        idle();
        assertEquals(chooser.getString(R.string.fn_privacy_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("/app/login")));
        box.setChecked(true);
        chooser.findViewById(R.id.login_guest).performClick();
        JSONObject login = reply("loginCallBack");
        System.out.println(login);
        assertEquals(0, login.optInt("ret", -1));
        assertTrue(chooser.isFinishing());
    }
}
