/*
 * Holds five ad-related strings as static fields, next to a lazily created, lock-guarded singleton
 * accessor.
 */
package com.fensatec.callback.data;

public class FNAdjustData {

    private static FNAdjustData smInstance;

    public static FNAdjustData getInstance() {
        if (smInstance == null) {
            synchronized (FNAdjustData.class) {
                if (smInstance == null) {
                    smInstance = new FNAdjustData();
                }
            }
        }
        return smInstance;
    }

    /**
     * These are static, so the same values are seen with or without getInstance, and each starts
     * as an empty string.
     */
    public static String adId = "";
    public static String creativeId = "";
    public static String adMaterialId = "";
    public static String adAccountId = "";
    public static String adChannel = "";
}
