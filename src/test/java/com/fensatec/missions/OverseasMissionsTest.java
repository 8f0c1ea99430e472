package com.fensatec.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.callback.data.FNAdjustData;
import com.fensatec.util.FNUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import gameserver.GameServer;

/**
 * The overseas server mode: FN_CGI_PREFIX names a ".publisher.example" host, which the tests' hosts
 * file (jdk.net.hosts.file) points at the stand-in.
 */
@Config(application = OverseasMissionsTest.OverseasApplication.class)
public class OverseasMissionsTest extends AppTestBase {

    public static class OverseasApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString("FN_CGI_PREFIX", "http://sdk.publisher.example:" + SERVER_PORT);
            super.onCreate();
        }
    }

    @Test
    public void overseasAccountLoginAndReportPath() {
        launch();
        assertTrue(FNUtils.IsOverseas());
        await(() -> FNMissions.isAccountRequestFinished, 15000);
        assertTrue(MissionsTest.request("/box/app/account", null, null).fields.containsKey("gpsAdid"));

        // The overseas login takes the attribution the server gives.
        assertEquals(0, MissionsTest.login(1, new HashMap<>())[0]);
        GameServer.Request sent = MissionsTest.request("/box/app/login", "login_type", "1");
        assertEquals(sent.get("ads") == null || sent.get("ads").isEmpty() ? "organic" : sent.get("ads"), FNAdjustData.adChannel);

        // A level up goes out on the overseas report path.
        FNSdk.onLevelUp(12);
        assertEquals("1", MissionsTest.request("/box/stats_sdk_new", "evt", "t_level_up").get("firstTime"));
    }
}
