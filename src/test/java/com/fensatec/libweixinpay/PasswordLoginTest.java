package com.fensatec.libweixinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensatec.AppTestBase;
import com.fensatec.libWeixin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J3 by password: the input rules, register, the server's refusal, login; J4: logout with a listener. */
public class PasswordLoginTest extends AppTestBase {
    private FNPasswordLoginActivity screen;

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private void confirm(String name, String password) {
        ((TextView) screen.findViewById(R.id.usrpwdNameInput)).setText(name);
        ((TextView) screen.findViewById(R.id.usrpwdPsdInput)).setText(password);
        click(R.id.usrpwdConfirmBtn);
    }

    /** The page's login, privacy agreed, password chosen. */
    private void openPasswordScreen() {
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((ViewGroup) chooser.findViewById(R.id.checkBox).getParent()).getChildAt(1).performClick();
        chooser.findViewById(R.id.password).performClick();
        idle();
        screen = started(FNPasswordLoginActivity.class);
    }

    @Test
    public void registerLogoutAndLoginAgain() {
        launch();
        openPasswordScreen();
        confirm("", "");
        assertEquals(screen.getString(R.string.fn_passwordlogin_name_invalid), ShadowToast.getTextOfLatestToast());
        confirm("hero_1", "");
        assertEquals(screen.getString(R.string.fn_passwordlogin_password_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("/app/login")));

        // Login mode: an unknown name is refused by the server, the screen stays for a retry.
        confirm("hero_1", "secret_01");
        await(() -> "account not found".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(screen.isFinishing());

        // Register mode registers and logs in.
        click(R.id.usrPwdRegGo);
        assertEquals(screen.getString(R.string.fn_user_pwd_reg), ((TextView) screen.findViewById(R.id.usrpwdTitle)).getText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usrPwdLoginGo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.usrPwdRegGo).getVisibility());
        confirm("hero_1", "secret_01");
        JSONObject registered = reply("loginCallBack");
        assertEquals(0, registered.optInt("ret", -1));
        assertEquals(11, registered.optInt("loginType"));
        assertTrue(screen.isFinishing());

        // Logout with a listener: the page hears of it, the app keeps running.
        page("setLogoutListener", "{}");
        page("logout", "{}");
        assertEquals(0, reply("onLogoutCallBack").optInt("ret", -1));
        assertFalse(launcher.isFinishing());

        // Login mode again: a wrong password is refused, the right one logs in the same account.
        openPasswordScreen();
        confirm("hero_1", "secret_02");
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 15000);
        confirm("hero_1", "secret_01");
        JSONObject loggedIn = reply("loginCallBack");
        assertEquals(registered.optString("fnUid"), loggedIn.optString("fnUid"));
        // The login's session token never reaches the system log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(loggedIn.optString("token"))));
    }
}
