/*
 * Lazily created singleton flag with no locking. needCheck is the inverse of isEnabled, so after
 * setEnabled(true, ...) no further check is asked for until it is set false again.
 */
package com.fensatec.purchase;

import org.json.JSONArray;

/**
 * 自定义支付界面开关，由 /pay/info/detail 的数据打开；打开后不再查询。
 */
public class FNPFeature {
    private static FNPFeature instance;

    private boolean enabled = false;
    private JSONArray data;

    public static FNPFeature getInstance() {
        if (instance == null) {
            instance = new FNPFeature();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean needCheck() {
        return !enabled;
    }

    public void setEnabled(boolean enabled, JSONArray data) {
        this.enabled = enabled;
        this.data = data;
    }
}
