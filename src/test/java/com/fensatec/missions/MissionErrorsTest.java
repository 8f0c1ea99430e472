package com.fensatec.missions;

import static org.junit.Assert.assertEquals;

import com.fensatec.AppTestBase;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** A login the server cannot answer: the caller hears a body that is not JSON, then a server that is down. */
public class MissionErrorsTest extends AppTestBase {

    @Test
    public void callerHearsUnreadableReplyAndServerDown() throws Exception {
        launch();
        await(() -> FNMissions.isAccountRequestFinished, 15000);

        server.stop();
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", SERVER_PORT), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            assertEquals(-1001, MissionsTest.login(1, new HashMap<>())[0]);
        } finally {
            busy.stop(0);
        }

        // Nothing listens: the retries run out within the call timeout and the login reports it.
        Object[] down = MissionsTest.login(1, new HashMap<>());
        assertEquals(-1002, down[0]);
        assertEquals("login timeout", down[1]);
    }
}
