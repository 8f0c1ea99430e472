package com.fensatec.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.fensatec.AppTestBase;
import com.fensatec.FNPush;
import com.fensatec.FNSdk;
import com.fensatec.game.record.GetRecordInfo;
import com.fensatec.game.record.RecordCallback;
import com.fensatec.game.record.RecordResult;
import com.fensatec.game.record.SetRecordInfo;
import com.fensatec.user.FNUserinfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import gameserver.GameServer;

/** The mission families against the server stand-in: account, login, reports, push, message check, records. */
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

    static Object[] login(int type, Map<String, String> params) {
        List<Object[]> results = new CopyOnWriteArrayList<>();
        FNMissions.addLoginMission(type, params, (ret, msg) -> results.add(new Object[]{ret, msg}));
        await(() -> !results.isEmpty(), 20000);
        return results.get(0);
    }

    @Test
    public void missionFamiliesReachTheServer() throws Exception {
        launch();
        // J1: the account asked at start gives the device its id and token.
        await(() -> FNMissions.isAccountRequestFinished, 15000);
        String token = FNUserinfo.getInstance().Token;
        assertFalse(TextUtils.isEmpty(token));
        assertFalse(TextUtils.isEmpty(FNUserinfo.getInstance().getDeviceId()));

        // J3: a password register logs in as the user the server made; a wrong password is refused.
        Map<String, String> params = new HashMap<>();
        params.put("userid", "hero");
        params.put("code", "secret1");
        params.put("isReg", "1");
        assertEquals(0, login(11, params)[0]);
        GameServer.Request sent = request("/box/app/login", "userid", "hero");
        assertEquals(token, sent.get("account_token"));
        assertEquals(FNUserinfo.getInstance().getDeviceId(), sent.get("fn_deviceid"));
        String uid = FNUserinfo.getInstance().FnUid;
        assertFalse(TextUtils.isEmpty(uid));
        params.remove("isReg");
        params.put("code", "wrong");
        Object[] refused = login(11, params);
        assertEquals(1006, refused[0]);
        assertEquals("wrong password", refused[1]);

        // J7/J29: a behavior report and a funnel step arrive with the user.
        FNSdk.reportCustomizeAction("100", "dungeon", "enter", "3");
        GameServer.Request act = request("/box/stats/report/game_activity", "activity_id", "dungeon");
        assertEquals("enter", act.get("activity_action"));
        assertEquals(uid, act.get("fn_uid"));
        FNSdk.FunnelReport(7, 2);
        assertEquals("2", request("/box/stats_sdk_new", "funnel_id", "7").get("step"));

        // J24: a delayed push goes out with its delay capped at 100.
        FNPush.DelayPush("tpl1", new JSONObject().put("hp", "1"), 60, 150, "k1", "");
        GameServer.Request push = request("/box/app/push/delay", "template_id", "tpl1");
        assertEquals("add", push.get("optype"));
        assertEquals("100", push.get("delay"));
        assertEquals(uid, push.get("target"));

        // J10 type 3: the server's message check passes plain text and refuses a blocked word.
        page("queryInfo", "{\"type\":3,\"extraParam\":{\"content\":\"hello\"}}");
        JSONObject passed = reply("queryInfoCallBack");
        assertEquals(0, passed.optInt("ret", -1));
        assertEquals("hello", passed.optString("data"));
        page("queryInfo", "{\"type\":3,\"extraParam\":{\"content\":\"a forbidden word\"}}");
        JSONObject blocked = reply("queryInfoCallBack");
        assertTrue(blocked.optString("msg"), blocked.optString("msg").contains("risky content"));

        // J33: a record set is given back by get.
        SetRecordInfo set = new SetRecordInfo();
        set.goodsId = "gem";
        set.goodsQuantity = 12;
        List<RecordResult> results = new CopyOnWriteArrayList<>();
        RecordCallback callback = new RecordCallback() {
            @Override
            public void onSuccess(RecordResult result) {
                results.add(result);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
        com.fensatec.game.record.RecordHelp.setRecord(set, callback);
        GetRecordInfo get = new GetRecordInfo();
        get.goodsId = "gem";
        com.fensatec.game.record.RecordHelp.getRecord(get, callback);
        assertEquals(2, results.size());
        assertEquals(12, results.get(1).goodsQuantity);
        assertEquals(uid, results.get(1).openid);
    }
}
