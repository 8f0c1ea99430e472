package com.fensatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fensatec.common.net.okhttp.OkHttpUtil;
import com.fensatec.common.widget.LoadingDialog;

import com.fensatec.util.JsonUtil.JsonMap;
import com.fensatec.util.device_id.TelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Rules of the core utilities the start-up, missions and phone login rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    /** FNContext sets up the SDK only in the main process; "pkg:xxx" processes stop early. */
    @Test
    public void mainProcessIsThePackageNamedOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ProcessUtil.isMain(app));
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        assertFalse(ProcessUtil.isMain(app));
        ShadowApplication.setProcessName(app.getPackageName());
    }

    /** A failed or non-JSON reply reads as no success and no data, without throwing. */
    @Test
    public void jsonMapTakesNonJsonText() {
        for (String text : new String[]{null, "", "<html>502 Bad Gateway</html>"}) {
            JsonMap map = JsonMap.parse(text);
            assertTrue(map.getInt("ret") != 0);
            assertEquals("", map.getJsonMap("data").getString("ad_channel"));
        }
        JsonMap map = JsonMap.parse("{\"ret\":0,\"data\":{\"ad_channel\":\"fb\"}}");
        assertEquals(0, map.getInt("ret"));
        assertEquals("fb", map.getJsonMap("data").getString("ad_channel"));
        // A url the blocking GET cannot send reads as no answer too.
        for (String url : new String[]{null, "", "not a url"}) {
            assertEquals("", OkHttpUtil.get(url));
        }
    }

    /** The loading dialog shown with a message shows that message under the spinner. */
    @Test
    public void loadingDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show("Paying...");
        TextView text = dialog.findViewById(com.fensatec.common.R.id.tv_loading_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Paying...", text.getText().toString());
        dialog.dismiss();
    }

    /** Only an 11-digit mobile number (1, then 3-9) is sent for a login code. */
    @Test
    public void telNumbers() {
        assertTrue(TelUtil.isTel("13812345678"));
        assertFalse(TelUtil.isTel("12812345678"));
        assertFalse(TelUtil.isTel("1381234567"));
        assertFalse(TelUtil.isTel("138123456789"));
        assertFalse(TelUtil.isTel("1381234567a"));
        assertFalse(TelUtil.isTel(""));
    }
}
