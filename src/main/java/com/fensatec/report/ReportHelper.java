package com.fensatec.report;

import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNDataMissions;

import java.util.HashMap;
import java.util.Map;

/**
 * Records funnel steps. The SDK's own steps (account, init, login, ...) go under funnel 0; the
 * game's funnels (FNSdk.FunnelReport) use their own positive ids. Each step is one report.
 */
public class ReportHelper {
    private static final String TAG = "ReportHelper";
    private static final int SDK_FUNNEL = 0;

    private static final ReportHelper instance = new ReportHelper();

    public static ReportHelper getInstance() {
        return instance;
    }

    public void addStepEvent(int step) {
        addStepEvent(step, 0);
    }

    /**
     * value is the step's detail, such as the login type or a result.
     */
    public void addStepEvent(int step, int value) {
        addStepEvent(step, value, "");
    }

    public void addStepEvent(int step, int value, String msg) {
        addStepEvent(SDK_FUNNEL, step, value, msg);
    }

    public void addStepEvent(int funnelId, int step, int value, String msg) {
        FNLog.d(TAG, "addStepEvent >> funnel:" + funnelId + " step:" + step + " value:" + value + " msg:" + msg);
        Map<String, String> m = new HashMap<>();
        m.put("evt", "t_step");
        m.put("funnel_id", String.valueOf(funnelId));
        m.put("step", String.valueOf(step));
        m.put("value", String.valueOf(value));
        m.put("msg", msg);
        FNDataMissions.commonReport(m);
    }
}
