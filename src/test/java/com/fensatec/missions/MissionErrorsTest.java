package com.fensatec.missions;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.user.FNUserinfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests the server cannot answer: the caller hears a body that is not JSON, a refusal, then a
 * server that is down, each once.
 */
public class MissionErrorsTest extends AppTestBase {

    @Test
    public void callerHearsUnreadableReplyAndServerDown() throws Exception {
        launch();
        await(() -> FNMissions.isAccountRequestFinished, 15000);

        // In the stand-in's place: first a page instead of JSON (a refusal for the token), then no
        // answer at all.
        AtomicBoolean down = new AtomicBoolean();
        server.stop();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 0);
        broken.createContext("/", exchange -> {
            if (down.get()) return;
            String page = exchange.getRequestURI().getPath().endsWith("/x/request_token")
                    ? "{\"ret\":7,\"msg\":\"denied\",\"data\":{}}" : "<html>busy</html>";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            assertEquals(-1001, MissionsTest.login(1, new HashMap<>())[0]);
            List<Object> token = new CopyOnWriteArrayList<>();
            FNMissions.addTwitterTokenMission(launcher, new HashMap<>(), new IFNSysCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    token.add(result);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    token.add(code + " " + errorMsg);
                }
            });
            await(() -> !token.isEmpty(), 15000);
            assertEquals(Arrays.asList("7 denied"), token);

            down.set(true);
            // Each call times out and its caller hears it once: the login, a code request, and
            // two account queries of a phone whose first account request never got through.
            List<Object[]> login = new CopyOnWriteArrayList<>();
            FNMissions.addLoginMission(1, new HashMap<>(), (ret, msg) -> login.add(new Object[]{ret, msg}));
            List<Integer> code = new CopyOnWriteArrayList<>();
            FNMissions.getVerifyCodeMission(new JSONObject().put("tel", "13800138000"), (ret, msg) -> code.add(ret));
            FNUserinfo.getInstance().Token = "";
            FNMissions.isAccountFinished = false;
            List<Boolean> firstQuery = new CopyOnWriteArrayList<>();
            List<Boolean> secondQuery = new CopyOnWriteArrayList<>();
            FNMissions.addQueryAccountInfoMission(firstQuery::add);
            FNMissions.addQueryAccountInfoMission(secondQuery::add);
            await(() -> !login.isEmpty() && !code.isEmpty() && !firstQuery.isEmpty(), 45000);
            Thread.sleep(500);
            idle();
            assertEquals(1, login.size());
            assertEquals(-1002, login.get(0)[0]);
            assertEquals("login timeout", login.get(0)[1]);
            assertEquals(Arrays.asList(-1002), code);
            assertEquals(Arrays.asList(false), firstQuery);
            assertEquals(Arrays.asList(false), secondQuery);
        } finally {
            broken.stop(0);
        }
    }
}
