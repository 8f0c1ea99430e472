package com.fensatec.missions;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;
import com.fensatec.common.net.okhttp.Callback;
import com.fensatec.common.net.okhttp.FNClient;
import com.fensatec.common.net.okhttp.OkHttpUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ConnectionPool;

/**
 * A login the server cannot answer: the caller hears a body that is not JSON, then an HTTP 500 (each
 * try reaches the server, no connection stays taken), then a server that is down.
 */
public class MissionErrorsTest extends AppTestBase {

    @Test
    public void callerHearsUnreadableReplyAndServerDown() throws Exception {
        launch();
        await(() -> FNMissions.isAccountRequestFinished, 15000);

        // In the stand-in's place: first a page instead of JSON, then a 500, then no answer at all.
        AtomicBoolean down = new AtomicBoolean();
        AtomicBoolean failing = new AtomicBoolean();
        List<String> asked = new CopyOnWriteArrayList<>();
        server.stop();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 0);
        broken.createContext("/", exchange -> {
            if (down.get()) return;
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(failing.get() ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            assertEquals(-1001, MissionsTest.login(1, new HashMap<>())[0]);
            failing.set(true);
            asked.clear();
            assertEquals(-1002, MissionsTest.login(1, new HashMap<>())[0]);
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
            assertEquals("500", heard.get(0));
            ConnectionPool pool = FNClient.getInstance().getClient().connectionPool();
            await(() -> pool.idleConnectionCount() == pool.connectionCount(), 3000);
            down.set(true);
            // The call times out and the login reports it.
            Object[] result = MissionsTest.login(1, new HashMap<>());
            assertEquals(-1002, result[0]);
            assertEquals("login timeout", result[1]);
        } finally {
            broken.stop(0);
        }
    }
}
