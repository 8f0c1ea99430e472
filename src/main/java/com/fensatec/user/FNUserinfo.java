/*
 * Keeps the signed-in account's state in one lazily created instance, next to a single static
 * FNRoleinfo shared by every caller. initUserInfo copies the server's login JSON into the public
 * fields, merges bind flags and resolves the zone region against the stored one. It then posts a
 * background write of the last uid, device id and login type. Other methods read and write
 * SharedPreUtil entries for the device id, the auto-login openid and refresh token, and a
 * recent-account list kept as a JSON string. resetUserInfo clears the account fields and the role
 * in place.
 */
package com.fensatec.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.bean.FNAccountInfo;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNUserinfo {

    private static final String TAG = FNUserinfo.class.getSimpleName();
    private static FNUserinfo smInstance;
    /**
     * Created by getInstance together with the instance and shared by all callers. initRole and
     * initRoleInfo replace it, and reset only clears its fields.
     */
    private static FNRoleinfo roleInfo;

    /**
     * Cached copy of the persisted device id. It stays empty until getDeviceId reads storage or
     * saveDeviceId writes the first id.
     */
    private String fnDeviceId = "";

    public String Token = "";
    public String ztDeviceId = ""; // 中台 DeviceId
    public String ztSession = ""; // 中台 Session
    public boolean IsNewDevice = true;
    public boolean IsNewUser = true; // 是否新用户
    public String FnUid = "";
    public String Nick = "";
    public String Avatar = "";
    public int fcmAge = 0;
    public String ChannelId = "";
    public String PlatDeviceId = ""; // 平台设备ID
    public String PlatId = "";
    public int LoginType = 0;
    public long LoginAt = 0;

    public String Ads = "";
    public String Adspos = "";

    public String pubKey = "";

    public boolean IsReportedOpenid = false;

    public boolean IsBindWx = false;
    public boolean IsBindTel = false;
    /**
     * Keys are channel names or login types as strings. initUserInfo and setBindStatus fill it,
     * and resetUserInfo swaps in a new empty map.
     */
    private Map<String, Boolean> bindStatus = new HashMap<>();
    public String thirdBindOpenid = "";
    public boolean needBind = false; // 是否需要绑定

    public String Openid = "";
    public String UnionId = "";
    public String MiniOpenid = "";
    public String giftCode = "";

    public int pAmt;
    /**
     * Set by updateZoneRegion. FNRoleinfo.getZoneRegion falls back to this value while the role's
     * own region is 0.
     */
    public int zoneRegion = 0;


    public boolean eea = false;
    public boolean ad_personalization = false;
    public boolean ad_user_data = false;




    /**
     * A null or empty list gives "" rather than "[]", and getAccountInfoList reads that back as an
     * empty list. A JSONException ends the loop but keeps the entries already added.
     */
    private static String accountInfo2JsonString(List<FNAccountInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (FNAccountInfo info : infoList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", info.getAccount());
                jsonObject.put("loginType", info.getLoginType());
                jsonObject.put("loginTime", info.getLoginTime());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    public static void delLastLoginType() {
        Context context = FNContext.getInstance().getApplicationContext();
        if (SharedPreUtil.containsKey(context, "usr.login.lastLoginType")) {
            SharedPreUtil.removeKey(context, "usr.login.lastLoginType");
        }
    }

    /**
     * Creating the instance also creates the shared role, so LevelUp has a role to write to unless
     * initRole later stores null.
     */
    public static FNUserinfo getInstance() {
        if (null == smInstance) {
            synchronized (FNUserinfo.class) {
                if (null == smInstance)
                    smInstance = new FNUserinfo();
                if (null == roleInfo) {
                    getRoleinfo();
                }
            }
        }
        return smInstance;
    }

    public static FNRoleinfo getRoleinfo() {
        if (null == roleInfo) {
            synchronized (FNUserinfo.class) {
                roleInfo = new FNRoleinfo();
            }
        }
        return roleInfo;
    }

    /**
     * 保存登录信息，持久化
     */
    private void saveLoginPrefs() {
        // Runs on the background handler posted at the end of initUserInfo, so it writes the field
        // values as they are when the task runs.
        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.putString(context, "usr.login.lastUid", this.FnUid);
        SharedPreUtil.putString(context, "ztDeviceId", this.ztDeviceId);
        SharedPreUtil.putInt(context, "usr.login.lastLoginType", this.LoginType);
    }

    /**
     * 已持久化的区服优先，否则使用服务端下发的值
     */
    private void updateZoneRegion(int zoneRegionFromServer) {
        // Example: stored 2 with server 5 gives 2. Nothing stored with server 5 gives 5 and stores
        // it. Nothing stored with server 0 gives 0 and stores nothing, so a later login can still
        // supply a value. resetUserInfo leaves the stored key in place, so it keeps taking
        // precedence after logout.
        Context context = FNContext.getInstance().getApplicationContext();
        if (SharedPreUtil.containsKey(context, "zoneRegion")) {
            this.zoneRegion = SharedPreUtil.getInt(context, "zoneRegion", zoneRegionFromServer);
        } else {
            this.zoneRegion = zoneRegionFromServer;
            if (zoneRegionFromServer <= 0) return;
            SharedPreUtil.putInt(context, "zoneRegion", zoneRegionFromServer);
        }
    }

    /**
     * 通知等级变化时，修改用户等级
     *
     * @param level 新等级
     */
    public void LevelUp(int level) {
        // Writes to the shared static role, so every caller of getRoleinfo sees the new level.
        roleInfo.Level = level;
    }

    public boolean checkBindStatus(String channel) {
        // A channel that was never reported counts as unbound. Values are always stored from
        // booleans, so a key that is present never maps to null.
        if(!bindStatus.containsKey(channel)) return false;

        return bindStatus.get(channel);
    }

    public void clearAccountInfo() {
        FNLog.d(TAG, "清理账号选择列表数据");
        Context context = FNContext.getInstance().getApplicationContext();
        // Removes only the accountInfoList entry. The list that UserInfoHelp keeps under its own
        // key is left untouched.
        SharedPreUtil.removeKey(context, "accountInfoList");
    }

    public void deleteAccountInfo(String uid) {
        // Only the first entry matching uid is removed, and the break ends the loop right after
        // the removal. If the list ends up empty, "" is stored.
        List<FNAccountInfo> infoList = getAccountInfoList();
        for (FNAccountInfo info : infoList) {
            if (info.getAccount().equals(uid)) {
                infoList.remove(info);
                break;
            }
        }

        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.putString(context, "accountInfoList", accountInfo2JsonString(infoList));
    }

    public List<FNAccountInfo> getAccountInfoList() {
        // Nothing stored, or text that cannot be parsed, gives an empty list. Array items that are
        // not objects are skipped.
        List<FNAccountInfo> infoList = new ArrayList<>();

        Context context = FNContext.getInstance().getApplicationContext();
        String infoString = SharedPreUtil.getString(context, "accountInfoList", "");
        if (TextUtils.isEmpty(infoString)) return infoList;

        try {
            JSONArray array = new JSONArray(infoString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    FNAccountInfo info = new FNAccountInfo();
                    info.setAccount(obj.optString("uid"));
                    info.setLoginType(obj.optInt("loginType"));
                    info.setLoginTime(obj.optString("loginTime"));
                    infoList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoList;
    }

    /**
     * 获取自动登录数据数据
     */
    public Map<String, String> getAutoLoginInfo() {
        // Both keys are always present in the map. A value that was never saved comes back as an
        // empty string.
        Context context = FNContext.getInstance().getApplicationContext();
        String openid = SharedPreUtil.getString(context, "openid", "");
        String refreshToken = SharedPreUtil.getString(context, "refresh_token", "");

        Map<String, String> info = new HashMap<>();
        info.put("openid", openid);
        info.put("refresh_token", refreshToken);
        return info;
    }


    public String getDeviceId() {
        // A non-empty cached id is returned without reading storage. Without an application
        // context, the cached value is returned even when it is empty.
        if (!TextUtils.isEmpty(fnDeviceId)) return fnDeviceId;

        Context context = FNContext.getInstance().getApplicationContext();
        if (context == null) return fnDeviceId;

        fnDeviceId = SharedPreUtil.getString(context, "fnDeviceId", "");
        return fnDeviceId;
    }

    public String getGoogleDMA() {
        // Produces one JSON object holding the three consent flags as booleans, such as
        // {"eea":true,"ad_personalization":false,"ad_user_data":false}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eea", eea);
            jsonObject.put("ad_personalization", ad_personalization);
            jsonObject.put("ad_user_data", ad_user_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public FNLoginUserinfo getLoginUserInfo() {
        // When MiniOpenid is set, it replaces FnUid as the uid handed out. isBind is true as soon
        // as bindStatus has any entry, whatever its value. After initUserInfo on platforms outside
        // the switch list, the current login type is always one such entry. The device id passed
        // is the cached field, not a fresh getDeviceId read.
        String uid = this.FnUid;
        if (!TextUtils.isEmpty(this.MiniOpenid)) {
            uid = this.MiniOpenid;
            FNLog.i(TAG, "getLoginUserInfo >> 微小账号互通 Uid采用MiniOpenId  MiniOpenid:" + this.MiniOpenid + " FnUid:" + this.FnUid);
        }
        FNLoginUserinfo loginUserinfo = new FNLoginUserinfo(uid, Nick, Avatar, Token, fnDeviceId, LoginType);
        loginUserinfo.openId = Openid;
        loginUserinfo.isBind = getInstance().bindStatus != null && !getInstance().bindStatus.isEmpty();
        return loginUserinfo;
    }

    public int getZoneRegion() {
        return zoneRegion;
    }

    public void initChannelType(String channelId) {
        ChannelId = channelId;
    }

    /**
     * 处理设备登录信息
     */
    public void initDeviceInfo(String deviceId, String token, boolean newDevice) {
        // saveDeviceId keeps the first stored id, so a different deviceId here is dropped. The
        // token and new-device flag are always replaced.
        saveDeviceId(deviceId);
        Token = token;
        IsNewDevice = newDevice;
    }

    public void initRole(FNRoleinfo role) {
        // Unlike initRoleInfo, this accepts null. getRoleinfo then creates a fresh empty role on
        // its next call.
        roleInfo = role;
    }

    public void initRoleInfo(FNRoleinfo role) {
        // A null role leaves the current shared role in place.
        if (null == role) {
            return;
        }
        roleInfo = role;
    }

    /**
     * 登录成功后，为用户信息对象赋值
     */
    public void initUserInfo(JSONObject user) throws JSONException {
        // String fields use optString, so a missing key sets them to "". Nick and Avatar are the
        // exception: they keep their old values when the server sends none.
        Log.d(TAG, "initUserInfo fn_uid = " + user.optString("fn_uid"));

        // The device id is persisted only when none was stored before; see saveDeviceId.
        String fn_deviceid = user.optString("fn_deviceid");
        saveDeviceId(fn_deviceid);
        this.FnUid = user.optString("fn_uid");

        String nickname = user.optString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            this.Nick = nickname;
        }

        String headimgurl = user.optString("headimgurl");
        if (!TextUtils.isEmpty(headimgurl)) {
            this.Avatar = headimgurl;
        }

        this.ChannelId = user.optString("channel_id");
        this.PlatDeviceId = user.optString("plat_deviceid");
        this.PlatId = user.optString("plat_id");
        this.Openid = user.optString("openid");
        // Example: plat_id missing and openid "abc" gives PlatId "abc".
        if(TextUtils.isEmpty(this.PlatId) && !TextUtils.isEmpty(this.Openid)) {
            this.PlatId = this.Openid;
        }
        this.UnionId = user.optString("union_id");
        this.MiniOpenid = user.optString("mini_openid");

        int loginType = user.optInt("login_type");
        // 登录类型为 0 或 8 时不覆盖
        if (loginType != FNLoginType.LoginTypeDialog && loginType != FNLoginType.LoginTypeData) {
            this.LoginType = loginType;
        }
        this.LoginAt = user.optLong("login_at");
        // IsReportedOpenid is read from is_new, while IsNewUser comes from is_new_user.
        this.IsReportedOpenid = user.optBoolean("is_new");

        this.IsBindTel = user.optBoolean("is_bind_tel");
        this.IsBindWx = user.optBoolean("is_bind_wx");
        this.IsNewUser = user.optBoolean("is_new_user");

        this.ztDeviceId = user.optString("zt_deviceid");
        this.ztSession = user.optString("zt_session");

        // 添加mt_key
        this.Token = user.optString("mt_key");


        this.pubKey = user.optString("pubKey");

        this.needBind = user.optBoolean("needBind");

        this.pAmt = user.optInt("pAmt");

        updateZoneRegion(user.optInt("zoneRegion"));

        GameCnfV1.getInstance().updateHomeUrl(user.optString("home"));

        // 防沉迷
        this.fcmAge = user.optInt("fcm_age", 0);
        // String.valueOf turns a missing meta-data value into "null", which falls through to the
        // default branch.
        switch (String.valueOf(FNUtils.getApplicationMetaData("FN_GAME_PLATFORM"))) {
            case "HuaWei":
            case "Goat":
            case "JueFeng":
            case "DouYin": {
                // 这些平台不处理账号绑定状态
                break;
            }
            default: {
                // Server flags are merged into the existing map rather than replacing it. The
                // current login type is then marked bound; for example, LoginType 3 adds "3"
                // mapped to true.
                JSONObject appMap = user.optJSONObject("acc_bind_status");
                if (appMap != null) {
                    Iterator<String> iterator = appMap.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next(); // 使用key获取对应的值
                        Boolean value = appMap.optBoolean(key);
                        bindStatus.put(key, value);
                    }
                }
                bindStatus.put(String.valueOf(this.LoginType), true);
                break;
            }
        }

        // Posted last, so the background write sees FnUid, ztDeviceId and LoginType already set
        // from this response.
        FNContext.getInstance().getBgThreadHandler().post(() -> saveLoginPrefs());
    }

    public boolean isLogin() {
        // Login state depends only on FnUid being non-empty; initUserInfo sets it and
        // resetUserInfo clears it.
        return !TextUtils.isEmpty(FnUid);
    }

    /**
     * 重置用户信息
     */
    public void resetUserInfo() {
        // Token, device ids, LoginType, session fields and the stored zoneRegion preference are
        // left as they are. The shared role is cleared in place rather than replaced.
        FnUid = "";
        Nick = "";
        Avatar = "";
        ChannelId = "";
        PlatDeviceId = "";
        PlatId = "";
        Openid = "";
        UnionId = "";
        MiniOpenid = "";
        IsReportedOpenid = false;
        bindStatus = new HashMap<>();
        pAmt = 0;
        giftCode = "";
        fcmAge = 0;
        zoneRegion = 0;
        if (roleInfo != null) {
            roleInfo.reset();
        }
    }


    public void saveAccountInfoList(String uid, int loginType, String loginTime) {
        // Moves or adds uid to the front and keeps at most three entries. Example: [A,B,C] plus D
        // becomes [D,A,B]. [A,B,C] plus B becomes [B,A,C], because removing B leaves only two
        // entries and nothing else is dropped.
        List<FNAccountInfo> infoList = getAccountInfoList();

        for (FNAccountInfo info : infoList) {
            if (info.getAccount().equals(uid)) {
                infoList.remove(info);
                break;
            }
        }

        if (infoList.size() >= 3) {
            infoList.remove(2);
        }

        infoList.add(0, new FNAccountInfo(uid, loginType, loginTime));

        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.putString(context, "accountInfoList", accountInfo2JsonString(infoList));
    }

    /**
     * 保存登录数据
     */
    public void saveAutoLoginInfo(JSONObject json) {
        // FnUid is read from the singleton at call time, so it holds whatever the last
        // initUserInfo or resetUserInfo left there.
        String openid = json.optString("openid");
        String refresh_token = json.optString("refresh_token");

        Context context = FNContext.getInstance().getApplicationContext();
        SharedPreUtil.putString(context, "fnUid", FNUserinfo.getInstance().FnUid);
        SharedPreUtil.putString(context, "openid", openid);
        SharedPreUtil.putString(context, "refresh_token", refresh_token);
    }

    public void saveDeviceId(String deviceId) {
        // The first write wins. Once a non-empty id is stored, later ids are ignored and this
        // method does not update the cached field.
        if(TextUtils.isEmpty(deviceId)) return;

        Context context = FNContext.getInstance().getApplicationContext();
        if (context == null) return;

        String oldId = SharedPreUtil.getString(context, "fnDeviceId", "");
        if(!TextUtils.isEmpty(oldId)) return;

        SharedPreUtil.putString(context, "fnDeviceId", deviceId);
        fnDeviceId = deviceId;
        FNLog.i(TAG, "saveDeviceId >> 持久化存储 fnDeviceId:" + deviceId);
    }

    public void setBindStatus(String channel, boolean isBind) {
        // Overrides that channel's flag until a later login sends the same key or resetUserInfo
        // replaces the map.
        bindStatus.put(channel, isBind);
    }
}
