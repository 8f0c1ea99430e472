/*
 * Stand-in for the game/SDK server at FN_CGI_PREFIX (a host this machine lacks): a small HTTP server
 * on 127.0.0.1 that answers every path the SDK posts to (FN_CGI_PREFIX + "/box" + path, the
 * "/../pay" paths as "/pay/...", the record, link, survey, H5 cashier and pay status pages) with
 * {ret, msg, data} computed from the request. It records each request (path and decoded fields) so a
 * test can read what the app sent. Billing answers unpaid unless test code calls setPaid(true);
 * WeChat orders go to the H5 cashier when WX_PAY_METHOD=MWEB (or setWxPayMethod). A path it does not
 * know gets ret 404.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    /** One request as it arrived: path (dot segments resolved) and decoded form, query or JSON fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String get(String key) {
            return fields.get(key);
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    private static GameServer instance;

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, BiFunction<String, Map<String, String>, Object>> routes = new LinkedHashMap<>();
    final Accounts accounts = new Accounts();
    final Billing billing = new Billing();
    private final Map<String, Integer> records = new ConcurrentHashMap<>();
    private volatile String base = "";

    private GameServer(int port) throws IOException {
        routes.put("/box/app/account", (p, f) -> accounts.account(f, base));
        routes.put("/box/app/login", (p, f) -> accounts.login(f, base));
        routes.put("/box/app/vcode", (p, f) -> accounts.vcode(f));
        routes.put("/box/account/bind", (p, f) -> accounts.bind(f));
        routes.put("/box/app/bind", (p, f) -> accounts.bind(f));
        routes.put("/box/app/v1/account/del", (p, f) -> accounts.delete(f));
        routes.put("/box/app/v1/privacy_read", (p, f) -> accounts.privacyRead(f));
        routes.put("/box/friends", (p, f) -> accounts.friends(f));
        routes.put("/box/fb/uids", (p, f) -> accounts.friends(f));
        routes.put("/pay/", (p, f) -> billing.answer(p, f, base));
        routes.put("/wxpay/", (p, f) -> billing.answer(p, f, base));
        routes.put("/box/app/payfail", (p, f) -> billing.answer(p, f, base));
        routes.put("/box/ad/client_pay/", (p, f) -> billing.answer(p, f, base));
        routes.put("/box/redenvelop/test/payment", (p, f) -> billing.answer(p, f, base));
        routes.put("/box/game/record/", this::record);
        routes.put("/box/adjust/evt/map", (p, f) -> accounts.eventConfig(f));
        routes.put("/box/app/share/cnf", (p, f) -> ok(new JSONObject(map("title", f.get("appid"), "url", base + "/box/links?scene=share&fnUid=" + f.get("fn_uid")))));
        routes.put("/box/app/video_ad_conf", (p, f) -> ok(new JSONObject(map(f.get("ad_type"), new JSONObject(map("placement_id", f.get("ad_type") + "_" + f.get("appid")))))));
        routes.put("/box/x/request_token", (p, f) -> ok(new JSONObject(map("oauth_token", Accounts.id("ot", f.get("fn_uid")), "oauth_token_secret", Accounts.id("os", f.get("fn_uid"))))));
        routes.put("/box/app/force_update", (p, f) -> ok(new JSONObject(map("force", false, "version", f.get("version")))));
        routes.put("/box/rfm/list", (p, f) -> ok(new JSONArray()));
        routes.put("/box/wx/msgSecCheck", this::msgCheck);
        routes.put("/box/app/push/", this::push);
        routes.put("/box/app/adjust/sync", (p, f) -> ok(new JSONObject(Accounts.adFields(f))));
        routes.put("/box/stats", (p, f) -> accounts.report(f));
        routes.put("/box/app/device/sync", (p, f) -> ok(null));
        routes.put("/box/app/client_regpostbacked", (p, f) -> ok(null));
        routes.put("/box/levelup", (p, f) -> ok(null));
        routes.put("/box/redenvelop/", (p, f) -> ok(null));
        routes.put("/box/links", this::page);
        routes.put("/box/app/direct", this::page);
        routes.put("/box/qn/", this::page);
        routes.put("/home", this::page);
        routes.put("/help", this::page);
        routes.put("/privacy.html", this::page);
        routes.put("/qqgroup", this::page);
        routes.put("/game/", this::page);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "GameServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1:port once; later calls return the running instance. While
     * another process holds the port (a test JVM beside this one) it waits, up to ten minutes.
     */
    public static synchronized GameServer start(int port) {
        long end = System.currentTimeMillis() + 600000;
        while (instance == null) {
            try {
                instance = new GameServer(port);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("game server stand-in cannot listen on " + port, e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
        return instance;
    }

    public static synchronized GameServer get() {
        return instance;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public void clear() {
        requests.clear();
    }

    /** Billing answers unpaid unless a test sets it paid. */
    public void setPaid(boolean paid) {
        billing.paid = paid;
    }

    /** WeChat's pay method for the app's orders (MWEB: the H5 cashier); null: the one the app asks for. */
    public void setWxPayMethod(String method) {
        billing.wxPayMethod = method;
    }

    /** The verification code the server sent to tel, or null. */
    public String sentCode(String tel) {
        return accounts.sentCode(tel);
    }

    public void stop() {
        synchronized (GameServer.class) {
            server.stop(0);
            if (instance == this) instance = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            String path = exchange.getRequestURI().normalize().getPath();
            Map<String, String> fields = fields(exchange);
            requests.add(new Request(path, fields));
            base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            reply = fail(404, "unknown path " + path);
            for (Map.Entry<String, BiFunction<String, Map<String, String>, Object>> route : routes.entrySet()) {
                if (path.startsWith(route.getKey())) {
                    reply = route.getValue().apply(path, fields);
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = fail(500, String.valueOf(e));
        }
        boolean html = reply instanceof String;
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query fields, then form fields, or the keys of a JSON object body. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    fields.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                fields.put("", body);
            }
        } else {
            decodeForm(body, fields);
        }
        return fields;
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    /** Game records: set stores goodsQuantity under (appid, openid, goodsId), get returns it (0 if never set). */
    private Object record(String path, Map<String, String> f) {
        String goodsId = f.get("goodsId");
        if (goodsId == null || goodsId.isEmpty()) return fail(2001, "goodsId missing");
        String key = f.get("appid") + "|" + f.get("openid") + "|" + goodsId;
        if (path.startsWith("/box/game/record/set")) {
            try {
                records.put(key, Integer.parseInt(f.get("goodsQuantity")));
            } catch (NumberFormatException e) {
                return fail(2002, "goodsQuantity is not a number");
            }
        } else if (!path.startsWith("/box/game/record/get")) {
            return fail(404, "unknown path " + path);
        }
        Integer quantity = records.get(key);
        return ok(new JSONObject(map("appid", f.get("appid"), "openid", f.get("openid"), "goodsId", goodsId,
                "goodsQuantity", quantity == null ? 0 : quantity)));
    }

    /** Content that holds a blocked word is refused with ret 87014. */
    private Object msgCheck(String path, Map<String, String> f) {
        String content = f.get("content");
        if (content == null || content.isEmpty()) return fail(40003, "content is empty");
        for (String word : new String[]{"forbidden", "违禁"}) {
            if (content.contains(word)) return fail(87014, "risky content");
        }
        return ok(new JSONObject(map("scene", f.get("scene"))));
    }

    /** Push bind needs a pushUid, delayed pushes an add/update/del optype and a template id. */
    private Object push(String path, Map<String, String> f) {
        if (path.endsWith("/bind")) {
            return empty(f.get("pushUid")) ? fail(1, "pushUid missing") : ok(null);
        }
        if (path.endsWith("/delay")) {
            if (empty(f.get("template_id"))) return fail(-1, "template_id missing");
            String op = f.get("optype");
            return "add".equals(op) || "update".equals(op) || "del".equals(op) ? ok(null) : fail(2, "optype " + op);
        }
        return path.endsWith("/instant") ? ok(null) : fail(404, "unknown path " + path);
    }

    /** The link, direct, survey, home and QQ group pages: a page naming what was asked; the survey's leads to its finish page. */
    private Object page(String path, Map<String, String> f) {
        String next = path.startsWith("/box/qn/info") ? "<a href=\"" + base + "/box/qn/finished\">finish</a>" : "";
        return "<html><body><p>" + path + " " + f + "</p>" + next + "</body></html>";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JSONObject ok(Object data) {
        JSONObject json = new JSONObject(map("ret", 0, "msg", "ok"));
        if (data != null) put(json, "data", data);
        return json;
    }

    static JSONObject fail(int ret, String msg) {
        return new JSONObject(map("ret", ret, "msg", msg));
    }

    /** A map of alternating keys and values; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
