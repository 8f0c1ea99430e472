/*
 * Integer codes for payment types. The values are unordered and not contiguous, running from 5 to
 * 23251. OFFICIAL and JueFeng both hold 202, so a value of 202 matches either constant.
 */
package com.fensatec.type;

public class FNPType {
    public final static int WexApp = 6;
    public final static int Wexh5 = 5;
    public final static int ZhfbApp = 9;
    public final static int Sandbox = 13;
    public final static int Gop = 11;
    public final static int Mcp = 14;
    public final static int PMax = 23;
    public final static int PP = 20;
    public final static int P1Store = 24;
    public final static int Samsung = 200;
    // 官方
    public final static int OFFICIAL = 202;
    // 决峰
    public final static int JueFeng = 202;
    public final static int Goat = 23250;
    public final static int MiBilling = 23251;
    // 抖音
    public final static int DouYin = 29;
}
