/*
 * Stand-in for the game server's billing side (part of GameServer): orders are numbered and
 * remembered; settle and the H5 pay status answer unpaid unless test code set the server paid.
 * WeChat orders are paid the way the app asks (APP) unless its pay method is set (the environment
 * variable WX_PAY_METHOD, or setWxPayMethod): MWEB sends them to the H5 cashier page it serves.
 */
package gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import static gameserver.GameServer.empty;
import static gameserver.GameServer.fail;
import static gameserver.GameServer.map;
import static gameserver.GameServer.ok;

class Billing {

    volatile boolean paid;
    volatile String wxPayMethod = System.getenv("WX_PAY_METHOD");

    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** Store pid to its last asked price (0 until an order names one). */
    private final Map<String, String> prices = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();

    Object answer(String path, Map<String, String> f, String base) {
        switch (path) {
            case "/pay/v2/app_order":
                return order(f, empty(wxPayMethod) ? f.get("trade_type") : wxPayMethod, base);
            case "/pay/v2/game_order":
            case "/pay/ali/order":
            case "/pay/pay/order":
            case "/pay/google/order":
                return order(f, f.get("trade_type"), base);
            case "/pay/v2/sandbox/settle":
            case "/pay/google/settle":
                return settle(f);
            case "/wxpay/site/qr_status":
                return status(f);
            case "/wxpay/mweb":
                return cashier(f);
            case "/pay/pid/normalize":
                return normalize(f);
            case "/pay/pid/price_normalize":
                return priceNormalize();
            case "/pay/info/detail":
                return detail(f);
            case "/pay/payfail":
            case "/box/app/payfail":
            case "/box/ad/client_pay/callback":
            case "/box/ad/client_pay/report":
            case "/box/redenvelop/test/payment":
                return ok(null);
            default:
                return fail(404, "unknown path " + path);
        }
    }

    /** One order answer for every channel, with the fields each channel reads; an MWEB one names its cashier page. */
    private Object order(Map<String, String> f, String tradeType, String base) {
        if (empty(f.get("pid"))) return fail(3001, "pid missing");
        String price = empty(f.get("price")) ? "0" : f.get("price");
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return fail(3001, "price invalid");
        }
        String orderId = String.format("FN%08d", seq.incrementAndGet());
        orders.put(orderId, f);
        prices.put(f.get("pid"), price);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String method = empty(tradeType) ? "APP" : tradeType;
        return ok(new JSONObject(map("orderid", orderId, "order_id", orderId, "FPBOrderID", orderId, "storePid", f.get("pid"),
                "pay_id", Accounts.id("pay", orderId), "appid", f.get("game_appid"), "partnerid", f.get("game_appid"),
                "prepayid", "wx" + orderId, "noncestr", Accounts.id("n", orderId), "timestamp", now, "package", "Sign=WXPay",
                "sign", Accounts.id("s", orderId, now), "wx_pay_method", method,
                "mweb_url", "MWEB".equals(method) ? base + "/wxpay/mweb?order_id=" + orderId : null,
                "order_info", "out_trade_no=" + orderId + "&total_amount=" + price + "&subject=" + (empty(f.get("title")) ? "" : f.get("title")),
                "sandbox", 1)));
    }

    private Object settle(Map<String, String> f) {
        String orderId = !empty(f.get("orderid")) ? f.get("orderid") : f.get("order_id");
        if (orderId == null || !orders.containsKey(orderId)) return fail(3002, "order not found");
        return paid ? ok(new JSONObject(map("orderid", orderId, "status", "paid"))) : fail(3003, "order unpaid");
    }

    /** The H5 cashier page of an order: its amount and the link that hands the pay to WeChat. */
    private Object cashier(Map<String, String> f) {
        Map<String, String> order = orders.get(String.valueOf(f.get("order_id")));
        if (order == null) return fail(3002, "order not found");
        return "<html><body><p>" + order.get("title") + " " + order.get("price") + "</p><a href=\"weixin://wap/pay?prepayid=wx"
                + f.get("order_id") + "\">WeChat pay</a></body></html>";
    }

    /** The H5 pay status: a transaction id only once paid. */
    private Object status(Map<String, String> f) {
        String orderId = f.get("order_id");
        if (orderId == null || !orders.containsKey(orderId)) return fail(3002, "order not found");
        JSONObject json = ok(null);
        GameServer.put(json, "order_id", orderId);
        if (paid) GameServer.put(json, "transaction_id", "T" + orderId);
        return json;
    }

    /** The pay chooser's channels (WeChat 6, Alipay 9), given once a role has logged in (level above 0). */
    private Object detail(Map<String, String> f) {
        JSONArray channels = new JSONArray();
        if (!empty(f.get("level")) && !"0".equals(f.get("level"))) {
            channels.put(new JSONObject(map("pay_type", 6, "name", "weixin")));
            channels.put(new JSONObject(map("pay_type", 9, "name", "alipay")));
        }
        return ok(channels);
    }

    /** Item ids (pids, comma separated) map to store pids of the same name. */
    private Object normalize(Map<String, String> f) {
        if (empty(f.get("pids"))) return fail(3004, "pids missing");
        JSONObject data = new JSONObject();
        for (String pid : f.get("pids").split(",")) {
            if (pid.isEmpty()) continue;
            GameServer.put(data, pid, pid);
            prices.putIfAbsent(pid, "0");
        }
        return ok(data);
    }

    /** Prices of the store pids the server has seen (normalised or ordered). */
    private Object priceNormalize() {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> e : prices.entrySet()) {
            data.put(new JSONObject(map("storepid", e.getKey(), "price", (long) Double.parseDouble(e.getValue()), "localPrice", e.getValue())));
        }
        JSONObject json = ok(data);
        GameServer.put(json, "currencyCode", "CNY");
        return json;
    }
}
