package com.fensatec.bridge.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;

import com.fensatec.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** J8, J11-J14, J18, J26: the page's device and app commands through the bridge. */
public class PageCommandsTest extends AppTestBase {

    @Test
    public void deviceAndAppCommands() throws Exception {
        launch();
        page("init", "{}");
        reply("initCallBack");

        // J11, J13: the channel from the meta-data, the device and app data the code reads.
        page("getUserInfo", "{}");
        assertEquals("1", reply("getUserInfoCallBack").getString("ads"));
        page("getSystemInfo", "{}");
        JSONObject system = reply("getSystemInfoCallBack");
        assertEquals(0, system.getInt("ret"));
        assertEquals("1.0.4", system.getString("versionName"));
        // The channel ids come from their own fields (no login yet: empty), not the version code.
        assertEquals("", system.getString("channelId"));
        assertEquals("", system.getString("subChannelId"));
        assertFalse(system.getString("oaid").isEmpty());

        // J12: what the page writes to the clipboard it reads back.
        page("setClipboardData", "{\"data\":\"gift-42\"}");
        assertEquals(0, reply("setClipboardDataCallBack").getInt("ret"));
        page("getClipboardData", "{}");
        assertEquals("gift-42", reply("getClipboardDataCallBack").getString("data"));

        // J14: the account's home URL enables the site, which opens in a browser with the role.
        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"2\",\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":\"3\"}");
        page("checkGoToSite", "{}");
        assertTrue(reply("checkGoToSiteCallBack").getBoolean("enable"));
        page("goToSite", "{}");
        assertEquals(0, reply("goToSiteCallBack").getInt("ret"));
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString(), site.getDataString().startsWith("http://127.0.0.1:" + SERVER_PORT + "/home?appid=10086"));
        assertTrue(site.getDataString().endsWith("&roleid=r1&zoneid=2"));

        // J26: the phone vibrates for the asked length.
        page("vibrateShort", "{\"type\":\"heavy\",\"millisecond\":40}");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        // J18: restart reloads the page; J8: exitGame ends the activity and the process.
        page("restart", "{}");
        assertEquals(1, shadowOf(BrowserWebViewLoader.getInstance().getH5WebView()).getReloadInvocations());
        page("exitGame", "{}");
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
