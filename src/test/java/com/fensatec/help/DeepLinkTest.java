package com.fensatec.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fensatec.AppTestBase;
import com.fensatec.herojourney.android.CocosGameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J34: a deep link's query is kept for queryInfo 8; source=uid opens the direct page once the role logs in. */
public class DeepLinkTest extends AppTestBase {

    @Test
    public void deepLinkStoredAndDirectPageAfterRoleLogin() {
        launch();
        String fnUid = loginAsGuest().optString("fnUid");

        // The phone hands the link to the activity whose manifest filter takes it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("herojourney://open?source=uid&from=mail"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(CocosGameActivity.class.getName(), launcher.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launcher.onNewIntent(link);
        idle();
        page("queryInfo", "{\"type\":8}");
        assertEquals("source=uid&from=mail", reply("queryInfoCallBack").optString("data"));
        // No role yet: the direct page waits.
        assertNull(browser());

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"3\",\"role_id\":\"r9\",\"role_name\":\"Hero\",\"level\":\"5\"}");
        Intent direct = browser();
        assertEquals("http://127.0.0.1:18080/box/app/direct?appid=10086&fn_uid=" + fnUid + "&roleid=r9&zoneid=3", direct.getDataString());
        // Opened from the application context, so on a phone it needs a task of its own.
        assertTrue((direct.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static Intent browser() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
