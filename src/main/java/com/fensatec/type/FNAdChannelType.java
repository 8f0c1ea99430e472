/*
 * String identifiers for ad channels; note that Max maps to "applovin".
 */
package com.fensatec.type;

public class FNAdChannelType {
    public final static String Goat = "goat";
    public final static String Max = "applovin";
    public final static String Admob = "admob";
    public final static String JueFeng = "juefeng";
    public final static String TopOn = "topon";
}
