package com.fensatec.analysis;

import org.json.JSONObject;

/**
 * 成长数据 (deprecated FNSdk.onGrowth), reported as JSON.
 */
public class FNGrowthInfo {

    public JSONObject toJson() {
        return new JSONObject();
    }
}
