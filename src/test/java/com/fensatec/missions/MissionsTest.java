package com.fensatec.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;
import com.fensatec.FNPush;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;

/** J7, J10 type 3, J24 and J36 against the server stand-in: the page's reports, message check and pushes. */
public class MissionsTest extends AppTestBase {

    /** The last request to path whose field key holds value, waited for. */
    static GameServer.Request request(String path, String key, String value) {
        GameServer.Request[] found = new GameServer.Request[1];
        await(() -> {
            for (GameServer.Request r : server.requests()) {
                if (r.path.equals(path) && (key == null || value.equals(r.get(key)))) found[0] = r;
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    /** A login mission of the given type; its first result (code, message). */
    static Object[] login(int type, Map<String, String> params) {
        List<Object[]> results = new CopyOnWriteArrayList<>();
        FNMissions.addLoginMission(type, params, (ret, msg) -> results.add(new Object[]{ret, msg}));
        await(() -> !results.isEmpty(), 45000);
        return results.get(0);
    }

    @Test
    public void pageReportsMessageCheckAndPushesReachServer() throws Exception {
        launch();
        // J7: the role, activity, funnel and level reports.
        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"3\",\"role_id\":\"r9\",\"role_name\":\"Ann\",\"level\":\"5\"}");
        GameServer.Request role = request("/box/stats_sdk_new", "report_type", "openId");
        assertEquals("r9", role.get("srole_id"));
        assertEquals("3", role.get("zone_id"));
        page("reportActivityBehavior", "{\"scene\":\"100\",\"activity_id\":\"dungeon\",\"activity_action\":\"enter\",\"progress\":\"3\"}");
        GameServer.Request act = request("/box/stats/report/game_activity", "activity_id", "dungeon");
        assertEquals("enter", act.get("activity_action"));
        assertEquals("1", act.get("activity_rank"));
        page("reportAnalytics", "{\"step\":4}");
        assertEquals("4", request("/box/stats_sdk_new", "funnel_id", "1").get("step"));
        page("reportLevelUp", "{\"level\":6}");
        assertEquals("6", request("/box/stats_sdk_new", "type", "16").get("extra"));

        // J10 type 3: the server's message check passes plain text and refuses a blocked word.
        page("queryInfo", "{\"type\":3,\"extraParam\":{\"content\":\"hello\"}}");
        JSONObject passed = reply("queryInfoCallBack");
        assertEquals(0, passed.optInt("ret", -1));
        assertEquals("hello", passed.optString("data"));
        page("queryInfo", "{\"type\":3,\"extraParam\":{\"content\":\"a forbidden word\"}}");
        String blocked = reply("queryInfoCallBack").optString("msg");
        assertTrue(blocked, blocked.contains("risky content"));

        // J24: a delayed push (its delay capped at 100) and an instant push.
        page("pushMessage", "{\"templateId\":\"tpl1\",\"params\":[{\"hp\":\"1\"}],\"delay\":150,\"opType\":\"add\"}");
        assertEquals(0, reply("pushMessageCallBack").optInt("ret", -1));
        GameServer.Request delay = request("/box/app/push/delay", "template_id", "tpl1");
        assertEquals("add", delay.get("optype"));
        assertEquals("100", delay.get("delay"));
        assertEquals("1", new JSONObject(delay.get("params")).getString("hp"));
        page("pushMessage", "{\"opType\":\"instant\",\"title\":\"Boss\",\"content\":\"is up\"}");
        assertEquals(0, reply("pushMessageCallBack").optInt("ret", -1));
        assertEquals("is up", request("/box/app/push/instant", "title", "Boss").get("content"));

        // J36: the push bind.
        FNPush.BindPush("p7", "ann@example.com", "en");
        assertEquals("ann@example.com", request("/box/app/push/bind", "pushUid", "p7").get("nick"));
    }
}
