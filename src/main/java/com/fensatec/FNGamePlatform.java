/*
 * String codes for store, billing and ad platforms; callers compare against these constants, and
 * some values differ from the field names.
 */
package com.fensatec;

public class FNGamePlatform {
    public static final String GooglePlay = "GP";
    public static final String Official = "Official";
    public static final String HuaWei = "HuaWei";
    public static final String DouYin = "DouYin";
    public static final String MiBilling = "MiBilling";
    public static final String OneStore = "OneStore";

    public static final String GDT = "GDT";
    public static final String TouTiao = "TouTiao";
    public static final String JueFeng = "JueFeng";
    public static final String Samsung = "Samsung";
    public static final String Goat = "Goat";
    public static final String TapTap = "TapTap";
}
