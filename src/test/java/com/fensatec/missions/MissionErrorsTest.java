package com.fensatec.missions;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** A login the server cannot answer: the caller hears a body that is not JSON, then a server that is down. */
public class MissionErrorsTest extends AppTestBase {

    @Test
    public void callerHearsUnreadableReplyAndServerDown() throws Exception {
        launch();
        await(() -> FNMissions.isAccountRequestFinished, 15000);

        // In the stand-in's place: first a page instead of JSON, then no answer at all.
        AtomicBoolean down = new AtomicBoolean();
        server.stop();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 0);
        broken.createContext("/", exchange -> {
            if (down.get()) return;
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            assertEquals(-1001, MissionsTest.login(1, new HashMap<>())[0]);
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
