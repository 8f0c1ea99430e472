/*
 * Replaces the test server with a raw HttpServer on the same port and drives the mission layer
 * through each failure in turn. Two flags, shared with the handler thread, switch its behaviour:
 * failing turns every reply into an HTTP 500, and down makes it return without answering. asked
 * records the paths it answered, so retries can be counted. The stages have to run in this order:
 * an unreadable body and a refusal, then the 500s, then a server that never answers.
 */
package com.fensatec.missions;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.net.okhttp.Callback;
import com.fensatec.common.net.okhttp.FNClient;
import com.fensatec.common.net.okhttp.OkHttpUtil;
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

import okhttp3.ConnectionPool;

/**
 * Requests the server cannot answer: the caller hears a body that is not JSON, a refusal, an HTTP
 * 500 (each try reaches the server, no connection stays taken), then a server that is down, each
 * once.
 */
public class MissionErrorsTest extends AppTestBase {

    @Test
    public void callerHearsUnreadableReplyAndServerDown() throws Exception {
        launch();
        // Lets the account request from launch() finish before the server is swapped, so it adds
        // nothing to the counts below.
        await(() -> FNMissions.isAccountRequestFinished, 15000);

        // In the stand-in's place: first a page instead of JSON (a refusal for the token), then a
        // 500, then no answer at all.
        AtomicBoolean down = new AtomicBoolean();
        AtomicBoolean failing = new AtomicBoolean();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Frees SERVER_PORT, so the broken server can bind it and every request to that port
        // reaches it.
        server.stop();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 0);
        broken.createContext("/", exchange -> {
            // Leaving the exchange unanswered and open makes each caller wait until its own
            // timeout.
            if (down.get()) return;
            asked.add(exchange.getRequestURI().getPath());
            // Only request_token gets valid JSON, a refusal with ret 7 and msg "denied"; every
            // other path gets an HTML page that is not JSON.
            String page = exchange.getRequestURI().getPath().endsWith("/x/request_token")
                    ? "{\"ret\":7,\"msg\":\"denied\",\"data\":{}}" : "<html>busy</html>";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(failing.get() ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            // A login whose reply is not JSON ends with -1001.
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
            // The refusal reaches onError once, as its ret and msg: "7 denied".
            assertEquals(Arrays.asList("7 denied"), token);
            failing.set(true);
            asked.clear();
            assertEquals(-1002, MissionsTest.login(1, new HashMap<>())[0]);
            // Five requests to /app/login reach the server before the mission gives up with -1002.
            assertEquals(5, asked.stream().filter(p -> p.endsWith("/app/login")).count());
            List<String> heard = new CopyOnWriteArrayList<>();
            OkHttpUtil.get("http://127.0.0.1:" + SERVER_PORT + "/box/app/config", new Callback() {
                @Override
                public void onFailed(String resp) {
                    heard.add(resp);
                }

                @Override
                public void onSuccess(String resp) {
                    heard.add(resp);
                }
            });
            await(() -> !heard.isEmpty(), 15000);
            // OkHttpUtil hands the 500 to onFailed as the status code's string.
            assertEquals("500", heard.get(0));
            ConnectionPool pool = FNClient.getInstance().getClient().connectionPool();
            // Once each pooled connection is idle again, none is held by an unclosed 500 response.
            await(() -> pool.idleConnectionCount() == pool.connectionCount(), 3000);
            down.set(true);
            // Each call times out and its caller hears it once: the login, a code request, and
            // two account queries of a phone whose first account request never got through.
            List<Object[]> login = new CopyOnWriteArrayList<>();
            FNMissions.addLoginMission(1, new HashMap<>(), (ret, msg) -> login.add(new Object[]{ret, msg}));
            List<Integer> code = new CopyOnWriteArrayList<>();
            FNMissions.getVerifyCodeMission(new JSONObject().put("tel", "13800138000"), (ret, msg) -> code.add(ret));
            // An empty token and isAccountFinished false put the phone back where its first
            // account request never got through, so both queries go to the network.
            FNUserinfo.getInstance().Token = "";
            FNMissions.isAccountFinished = false;
            List<Boolean> firstQuery = new CopyOnWriteArrayList<>();
            List<Boolean> secondQuery = new CopyOnWriteArrayList<>();
            FNMissions.addQueryAccountInfoMission(firstQuery::add);
            FNMissions.addQueryAccountInfoMission(secondQuery::add);
            // The 45 s allows the login's timeout; the second query is not awaited here.
            await(() -> !login.isEmpty() && !code.isEmpty() && !firstQuery.isEmpty(), 45000);
            // The sleep and the idle give any second callback time to land, so the single-result
            // checks below would catch a duplicate.
            Thread.sleep(500);
            idle();
            assertEquals(1, login.size());
            assertEquals(-1002, login.get(0)[0]);
            assertEquals("login timeout", login.get(0)[1]);
            assertEquals(Arrays.asList(-1002), code);
            assertEquals(Arrays.asList(false), firstQuery);
            // The queued second query hears the same false, once.
            assertEquals(Arrays.asList(false), secondQuery);
        } finally {
            // Stopping here frees the port even when an assertion fails.
            broken.stop(0);
        }
    }
}
