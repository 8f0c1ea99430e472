/*
 * Result for a query identified by type. onError or one of the onSuccess variants records the
 * outcome; each success variant turns its payload into the data string and marks success, while
 * onError puts the code into msg.
 */
package com.fensatec.bridge.result;

import com.fensatec.liboversea.facebook.bean.FbFriend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryInfoResult extends CommonResult {

    public String data = "";
    public int type;

    public QueryInfoResult(int type) {
        this.type = type;
    }

    /**
     * Leaves data unchanged; for example, code 404 and "not found" give msg "[404]not found".
     */
    public void onError(int errorCode, String errorMsg) {
        this.ret = Ret.FAIL;
        this.msg = "[" + errorCode + "]" + errorMsg;
    }

    public void onSuccess(String data) {
        this.data = data;
        this.defaultSuccess();
    }

    public void onSuccessWithGetFbFriends(List<FbFriend> friends) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list still succeeds, with data "[]".
        if (friends == null || friends.isEmpty()) {
            this.data = jsonArray.toString();
            this.defaultSuccess();
            return;
        }
        for (FbFriend friend : friends) {
            // A friend that throws while being written is left out, and the rest are still
            // returned.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("openId", friend.getOpenId());
                jsonObject.put("uid", friend.getUid());
                jsonArray.put(jsonObject);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        this.data = jsonArray.toString();
        this.defaultSuccess();
    }

    public void onSuccessWithGetZoneRegion(int region) {
        // The region number as text; for example, 3 becomes "3".
        this.data = String.valueOf(region);
        this.defaultSuccess();
    }
}
