/*
 * Stand-in for the game server's account side (part of GameServer): devices, users, tokens and the
 * verification codes it sent. Ids are derived from the posted device and user fields.
 */
package gameserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import static gameserver.GameServer.empty;
import static gameserver.GameServer.fail;
import static gameserver.GameServer.map;
import static gameserver.GameServer.ok;

class Accounts {

    static class User {
        String fnUid, key, password, tel, wx, refreshToken;
        int loginType;
        long firstLogin;
    }

    private final Map<String, Boolean> privacyRead = new ConcurrentHashMap<>();
    private final Set<String> reportedOpenid = ConcurrentHashMap.newKeySet();
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();

    /** A stable id from its parts, e.g. id("fd", guid). */
    static String id(String prefix, String... parts) {
        return prefix + UUID.nameUUIDFromBytes(String.join("|", parts).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
    }

    /**
     * /box/app/account: the device id from the posted guid (else android id, else oaid), a new account
     * token and the game's configuration (its QQ group page).
     */
    synchronized Object account(Map<String, String> f, String base) {
        String device = f.get("fn_deviceid");
        if (empty(device) || !devices.contains(device)) {
            String source = !empty(f.get("guid")) ? f.get("guid") : !empty(f.get("android_id")) ? f.get("android_id") : f.get("oaid");
            if (empty(source)) return fail(1001, "no device id");
            device = id("fd", f.get("appid"), source);
        }
        boolean isNew = devices.add(device);
        String token = id("at", device, String.valueOf(seq.incrementAndGet()));
        tokens.add(token);
        JSONObject adjust = new JSONObject(map("active", id("aa", f.get("appid")).substring(0, 8), "register", id("ar", f.get("appid")).substring(0, 8),
                "create_role", id("ac", f.get("appid")).substring(0, 8), "login", id("al", f.get("appid")).substring(0, 8),
                "game_time", id("ag", f.get("appid")).substring(0, 8), "pay", id("ap", f.get("appid")).substring(0, 8)));
        return ok(new JSONObject(map("is_new", isNew, "fn_device_id", device, "account_token", token,
                "is_reported_openid", reportedOpenid.contains(device), "privacy_checked", privacyRead.containsKey(device),
                "adjust_info", adjust, "can_login", true, "need_real_name", false, "is_real_named", true,
                "home", base + "/home", "qq_group_url", base + "/qqgroup")));
    }

    /**
     * /box/app/login by login_type: 1 guest (the device), 4 phone (a code the server sent, or tel and
     * its refresh token), 11 password (userid and code, isReg=1 registers), 2 WeChat (auth_code), 3 QQ
     * (qq_openid). The posted account token must be one the server gave.
     */
    synchronized Object login(Map<String, String> f, String base) {
        if (!tokens.contains(f.get("account_token"))) return fail(1002, "account token invalid");
        int type;
        try {
            type = Integer.parseInt(f.get("login_type"));
        } catch (NumberFormatException e) {
            return fail(1003, "login_type invalid");
        }
        User user;
        String key;
        switch (type) {
            case 1:
                if (!devices.contains(f.get("fn_deviceid"))) return fail(1001, "unknown device");
                key = "dev:" + f.get("fn_deviceid");
                break;
            case 4:
                if (!empty(f.get("code"))) {
                    String tel = codes.remove(f.get("code"));
                    if (tel == null) return fail(1007, "verification code error");
                    key = "tel:" + tel;
                } else {
                    user = users.get("tel:" + f.get("tel"));
                    if (user == null || empty(f.get("refresh_token")) || !f.get("refresh_token").equals(user.refreshToken)) {
                        return fail(1008, "refresh token expired");
                    }
                    key = user.key;
                }
                break;
            case 11:
                if (empty(f.get("userid")) || empty(f.get("code"))) return fail(1003, "userid or password missing");
                key = "pwd:" + f.get("userid");
                user = users.get(key);
                if ("1".equals(f.get("isReg"))) {
                    if (user != null) return fail(1004, "account exists");
                } else if (user == null) {
                    return fail(1005, "account not found");
                } else if (!f.get("code").equals(user.password)) {
                    return fail(1006, "wrong password");
                }
                break;
            case 2:
                if (empty(f.get("auth_code"))) return fail(1003, "auth_code missing");
                key = "wx:" + id("wx", f.get("auth_code"));
                break;
            case 3:
                if (empty(f.get("qq_openid"))) return fail(1003, "qq_openid missing");
                key = "qq:" + f.get("qq_openid");
                break;
            default:
                return fail(1003, "login_type " + type + " not supported");
        }
        user = users.get(key);
        boolean isNewUser = user == null;
        if (isNewUser) {
            user = new User();
            user.key = key;
            user.fnUid = id("u", f.get("appid"), key);
            user.loginType = type;
            user.firstLogin = System.currentTimeMillis();
            if (type == 11) user.password = f.get("code");
            if (type == 4) user.tel = key.substring(4);
            users.put(key, user);
        }
        user.refreshToken = id("rt", user.fnUid, String.valueOf(seq.incrementAndGet()));
        String mtKey = id("mk", user.fnUid, String.valueOf(seq.incrementAndGet()));
        tokens.add(mtKey);
        String openid = key.substring(key.indexOf(':') + 1);
        JSONObject data = new JSONObject(map("fn_uid", user.fnUid, "fn_deviceid", f.get("fn_deviceid"),
                "nickname", "player" + user.fnUid.substring(1, 7), "openid", openid, "plat_id", openid,
                "channel_id", f.get("ads"), "login_type", type, "login_at", System.currentTimeMillis() / 1000,
                "is_new", isNewUser, "is_new_user", isNewUser, "is_bind_tel", user.tel != null, "is_bind_wx", user.wx != null,
                "mt_key", mtKey, "refresh_token", user.refreshToken,
                "refresh_token_expired_at", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86400),
                "delay_pay_list", new JSONArray(), "register_ttl", 0, "zoneRegion", 0, "home", base + "/home",
                "game_time_ttl", -1, "need_real_name", false));
        for (Map.Entry<String, String> e : adFields(f).entrySet()) GameServer.put(data, e.getKey(), e.getValue());
        return ok(data);
    }

    /** The attribution fields of the login and adjust sync: the posted channel, else organic. */
    static Map<String, String> adFields(Map<String, String> f) {
        String channel = empty(f.get("ads")) ? "organic" : f.get("ads");
        Map<String, String> m = new java.util.LinkedHashMap<>();
        m.put("ad_channel", channel);
        m.put("ad_account_id", id("acc", channel));
        m.put("ad_id", id("ad", channel));
        m.put("creative_id", id("cr", channel));
        m.put("ad_material_id", id("mt", channel));
        return m;
    }

    /** /box/app/vcode: sends a 6-digit code to a mainland mobile number (11 digits starting with 1). */
    synchronized Object vcode(Map<String, String> f) {
        String tel = f.get("tel");
        if (tel == null || !tel.matches("1\\d{10}")) return fail(1010, "tel invalid");
        codes.values().remove(tel);
        String code;
        do {
            code = String.format("%06d", Math.floorMod((tel + seq.incrementAndGet()).hashCode(), 1000000));
        } while (codes.containsKey(code));
        codes.put(code, tel);
        return ok(null);
    }

    synchronized String sentCode(String tel) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getValue().equals(tel)) return e.getKey();
        }
        return null;
    }

    /** /box/account/bind, /box/app/bind: binds a phone (a sent code) or WeChat (auth_code) to the posted fn_uid. */
    synchronized Object bind(Map<String, String> f) {
        User user = byUid(f.get("fn_uid"));
        if (user == null) return fail(1009, "user not found");
        if (!empty(f.get("code"))) {
            String tel = codes.remove(f.get("code"));
            if (tel == null) return fail(1007, "verification code error");
            if (users.containsKey("tel:" + tel)) return fail(1011, "tel already bound");
            user.tel = tel;
            users.put("tel:" + tel, user);
            return ok(new JSONObject(map("openid", tel)));
        }
        if (!empty(f.get("auth_code"))) {
            user.wx = id("wx", f.get("auth_code"));
            users.put("wx:" + user.wx, user);
            return ok(new JSONObject(map("openid", user.wx)));
        }
        return fail(1003, "nothing to bind");
    }

    /** /box/app/v1/account/del: removes the posted fn_uid's account. */
    synchronized Object delete(Map<String, String> f) {
        User user = byUid(f.get("fn_uid"));
        if (user == null) return fail(1009, "user not found");
        users.values().removeIf(u -> u == user);
        return ok(null);
    }

    /** /box/friends, /box/fb/uids: the other users, or those of the posted openids. */
    synchronized Object friends(Map<String, String> f) {
        JSONArray list = new JSONArray();
        String wanted = f.get("openids");
        for (Map.Entry<String, User> e : users.entrySet()) {
            User u = e.getValue();
            String openid = e.getKey().substring(e.getKey().indexOf(':') + 1);
            if (u.fnUid.equals(f.get("fn_uid")) || (wanted != null && !("," + wanted + ",").contains("," + openid + ","))) continue;
            list.put(new JSONObject(map("uid", u.fnUid, "openid", openid)));
        }
        return ok(list);
    }

    synchronized Object privacyRead(Map<String, String> f) {
        if (empty(f.get("fn_deviceid"))) return fail(1001, "no device id");
        privacyRead.put(f.get("fn_deviceid"), true);
        return ok(null);
    }

    /** /box/stats*: reports are taken as sent; an open id report marks the device reported. */
    Object report(Map<String, String> f) {
        if ("openId".equals(f.get("report_type")) || "t_openid".equals(f.get("evt"))) {
            if (!empty(f.get("fn_deviceid"))) reportedOpenid.add(f.get("fn_deviceid"));
        }
        return ok(null);
    }

    /** /box/adjust/evt/map: the event set-up of the posted user; day counts from the first login (day 1). */
    synchronized Object eventConfig(Map<String, String> f) {
        User user = byUid(f.get("fn_uid"));
        if (user == null) return fail(1009, "user not found");
        int day = (int) ((System.currentTimeMillis() - user.firstLogin) / 86400000L) + 1;
        JSONArray dayEvents = new JSONArray();
        dayEvents.put(new JSONObject(map("day", day, "activity", "Login", "progress", 1, "count", 1)));
        dayEvents.put(new JSONObject(map("day", day, "activity", "LevelUp", "progress", 10, "count", 1)));
        return ok(new JSONObject(map("progressEvts", new JSONArray().put("LevelUp"), "evts", new JSONArray().put("create_role"),
                "dayEvents", dayEvents, "firebaseEvts", new JSONArray(), "day", day, "onlineTime", 0)));
    }

    private User byUid(String fnUid) {
        if (empty(fnUid)) return null;
        for (User u : users.values()) {
            if (u.fnUid.equals(fnUid)) return u;
        }
        return null;
    }
}
