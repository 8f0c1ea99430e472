/*
 * Stores the handler in a static field, then submits the RFM list mission with the given data.
 */
package com.fensatec.purchase;

import com.fensatec.missions.FNMissions;

import org.json.JSONObject;

public class FNRfm {

    /**
     * 保存回调并提交 RFM 列表任务
     */
    public static void list(JSONObject data, FNRfmHandler handler) {
        rfmHandler = handler;
        FNMissions.addRfmListMission(data);
    }

    public static FNRfmHandler rfmHandler;

}
