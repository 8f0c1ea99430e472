package com.fensatec.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;
import com.fensatec.callback.IFNCompleteCallback;
import com.fensatec.callback.data.FNAdjustData;
import com.fensatec.util.FNUtils;
import com.fensatec.util.device_id.FNDeviceIdManager;
import com.fensatec.util.device_id.gps.GpsAdidHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;

/**
 * The overseas server mode: FN_CGI_PREFIX names a ".publisher.example" host, which the tests' hosts
 * file (jdk.net.hosts.file) points at the stand-in. The login takes the server's attribution and the
 * page's reports go out on the overseas report path.
 */
@Config(application = AppTestBase.OverseasApplication.class)
public class OverseasMissionsTest extends AppTestBase {

    @Test
    public void overseasLoginAttributionAndReports() {
        launch();
        assertTrue(FNUtils.IsOverseas());
        await(() -> FNMissions.isAccountRequestFinished, 15000);
        assertTrue(MissionsTest.request("/box/app/account", null, null).fields.containsKey("gpsAdid"));

        // A module's attribution id that answers at once: the device ids are done once, after the
        // GpsAdid, whose answer the test holds back.
        List<IFNCompleteCallback> gpsAdid = new ArrayList<>();
        AtomicInteger done = new AtomicInteger();
        FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.AdjustId, IFNCompleteCallback::Done);
        FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.GpsAdid, gpsAdid::add);
        FNDeviceIdManager.getInstance().initDeviceId(done::incrementAndGet);
        assertEquals(0, done.get());
        gpsAdid.get(0).Done();
        assertEquals(1, done.get());
        FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.AdjustId, null);
        FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.GpsAdid, new GpsAdidHelper());

        assertEquals(0, MissionsTest.login(1, new HashMap<>())[0]);
        GameServer.Request sent = MissionsTest.request("/box/app/login", "login_type", "1");
        assertEquals(sent.get("ads").isEmpty() ? "organic" : sent.get("ads"), FNAdjustData.adChannel);

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"3\",\"role_id\":\"r9\",\"role_name\":\"Ann\",\"level\":\"5\"}");
        assertEquals("r9", MissionsTest.request("/box/stats_sdk_new", "evt", "t_openid").get("srole_id"));
        page("reportActivityBehavior", "{\"scene\":\"100\",\"activity_id\":\"dungeon\",\"activity_action\":\"enter\",\"progress\":\"3\"}");
        assertEquals("enter", MissionsTest.request("/box/stats/report/game_activity", "activity_id", "dungeon").get("activity_action"));
        // The login's success went out once.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/box/stats/report/game_activity")
                && "login".equals(r.get("activity_id")) && "suc".equals(r.get("activity_action"))).count());
        page("reportLevelUp", "{\"level\":12}");
        GameServer.Request level = MissionsTest.request("/box/stats_sdk_new", "evt", "t_level_up");
        assertEquals("12", level.get("level"));
        assertEquals("1", level.get("firstTime"));
    }
}
