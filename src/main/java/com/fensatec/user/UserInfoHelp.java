/*
 * Keeps a local list of account names, passwords and login times as one JSON array string under a
 * single SharedPreUtil key, newest first. addAccountLoginInfo puts the given account at the front
 * and keeps the other accounts' earlier entries in their order. deleteAccountLoginInfo drops
 * entries by name and rewrites the array. getAccountLoginInfoList parses the array back into
 * AccountLoginInfo objects. Each method reads and writes storage directly, with no state of its
 * own, through one lazily created instance.
 */
package com.fensatec.user;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.bean.AccountLoginInfo;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化用户信息 数据辅助类
 */
public class UserInfoHelp {
    private static final String TAG = UserInfoHelp.class.getSimpleName();

    // SingleTon
    private static volatile UserInfoHelp instance;

    private UserInfoHelp() {
    }

    /**
     * 单例类对象
     */
    public static UserInfoHelp getInstance() {
        // The volatile field, together with the second null check inside the lock, makes threads
        // racing on first use share a single instance.
        if (instance == null) {
            synchronized (UserInfoHelp.class) {
                if (instance == null) {
                    instance = new UserInfoHelp();
                }
            }
        }
        return instance;
    }

    /**
     * 添加 或 更新 账号登录数据信息
     *
     * @param accountName 账号
     * @param accountPwd  密码
     * @param loginTime   登录时间戳
     */
    public void addAccountLoginInfo(String accountName, String accountPwd, long loginTime) {
        // A blank name or password saves nothing. The list has no size cap: stored [B, A] plus A
        // gives [A, B], and plus C gives [C, B, A]. If the stored text cannot be parsed, only the
        // new entry is saved and the earlier ones are gone.
        FNLog.d(TAG, "addAccountLoginInfo >> accountName:" + accountName + " loginTime:" + loginTime);

        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountPwd)) {
            return;
        }

        // 本地数据 JSONArray 对象
        JSONArray accountLoginInfoList = new JSONArray();

        Context context = FNContext.getInstance().getApplicationContext();
        String accountJsonString = SharedPreUtil.getString(context, "accountLoginInfoList", null);

        /*
        更新的 一条账号登录数据
        [
            {
                "accountName" : 账号
                "accountPwd" : 密码
                "loginTime" : 时间戳
            }
        ];
        */
        JSONObject updateObject = new JSONObject();
        // The new entry is placed before the old entries are read, so it always ends up at index
        // 0.
        try {
            updateObject.put("accountName", accountName);
            updateObject.put("accountPwd", accountPwd);
            updateObject.put("loginTime", loginTime);

            // 更新的数据 放在数组第 0 位, 以此达到排序功能
            accountLoginInfoList.put(0, updateObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 说明之前有保存过账号信息
        if (!TextUtils.isEmpty(accountJsonString)) {
            // 本地已存在的数据
            try {
                // Items that are not objects are left out of the rewritten array, as are older
                // entries with the same name.
                JSONArray preJsonArray = new JSONArray(accountJsonString);
                if (preJsonArray.length() > 0) {
                    for (int index = 0; index < preJsonArray.length(); index++) {
                        JSONObject object = preJsonArray.optJSONObject(index);
                        if (object != null) {
                            String object_accountName = object.optString("accountName");
                            // 同一账号的旧数据跳过，其他账号的数据追加到后面
                            if (!accountName.equals(object_accountName)) {
                                accountLoginInfoList.put(object);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 持久化保存该账号登录信息
        SharedPreUtil.putString(context, "accountLoginInfoList", accountLoginInfoList.toString());
        FNLog.i(TAG, "addAccountLoginInfo >> save success! accountName:" + accountName);
    }

    /**
     * 删除本地缓存的用户账号登录数据
     */
    public void deleteAccountLoginInfo(String accountName) {
        FNLog.d(TAG, "deleteAccountLoginInfo >> accountName:" + accountName);
        // Nothing is written when the name is blank or when nothing is stored yet.
        if (TextUtils.isEmpty(accountName)) {
            return;
        }

        // 新的数据数组 JSONArray 对象
        JSONArray newAccountLoginInfoList = null;

        Context context = FNContext.getInstance().getApplicationContext();
        String accountLoginInfoList = SharedPreUtil.getString(context, "accountLoginInfoList", null);
        if (TextUtils.isEmpty(accountLoginInfoList)) {
            return;
        }

        // Text that cannot be parsed becomes an empty array below, so the stored value is
        // rewritten as [].
        try {
            newAccountLoginInfoList = new JSONArray(accountLoginInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 空数组
        if (newAccountLoginInfoList == null) {
            newAccountLoginInfoList = new JSONArray();
        }

        if (newAccountLoginInfoList.length() > 0) {
            for (int index = 0; index < newAccountLoginInfoList.length(); index++) {
                JSONObject object = newAccountLoginInfoList.optJSONObject(index);
                if (object != null) {
                    // Names are matched exactly, so a name differing only in case is kept.
                    String object_accountName = object.optString("accountName");
                    // 存在的 则从数组中删除该条数据 达到 remove 的作用
                    if (accountName.equals(object_accountName)) {
                        // 更新原数组
                        newAccountLoginInfoList.remove(index);

                        FNLog.d(TAG, "deleteAccountLoginInfo >> delete success! accountName:" + accountName);
                    }
                }
            }
        }

        // 持久化保存账号登录信息
        SharedPreUtil.putString(context, "accountLoginInfoList", newAccountLoginInfoList.toString());
    }

    /**
     * 获取本地缓存的所有用户账号登录数据
     */
    public List<AccountLoginInfo> getAccountLoginInfoList() {
        FNLog.d(TAG, "getAccountLoginInfoList >>");

        List<AccountLoginInfo> accountLoginInfoList = new ArrayList<>();


        Context context = FNContext.getInstance().getApplicationContext();
        String accountJsonString = SharedPreUtil.getString(context, "accountLoginInfoList", null);
        // Missing storage, text that cannot be parsed and an empty array all give an empty list.
        // Fields missing from an entry come back as "" or 0, and array items that are not objects
        // are skipped.
        if (TextUtils.isEmpty(accountJsonString)) {
            return accountLoginInfoList;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(accountJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray == null || jsonArray.length() == 0) {
            return accountLoginInfoList;
        }

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject object = jsonArray.optJSONObject(index);
            if (object != null) {
                AccountLoginInfo info = new AccountLoginInfo(object.optString("accountName"),
                        object.optString("accountPwd"),
                        object.optLong("loginTime"));
                accountLoginInfoList.add(info);
            }
        }

        FNLog.d(TAG, "getAccountLoginInfoList >> accountLoginInfoList.size():" + accountLoginInfoList.size());

        return accountLoginInfoList;
    }
}
