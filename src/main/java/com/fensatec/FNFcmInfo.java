/*
 * Holds the player's anti-addiction state in a lazily created singleton: age bracket, resume
 * permission, real-name status, free text and a countdown. The two initFcmInfo overloads fill this
 * state from an age or from a ready bracket, and banLogin and needRealName turn it into decisions;
 * resetFcmInfo clears everything except the bracket.
 */
package com.fensatec;

import com.fensatec.util.Minor;

public class FNFcmInfo {
    private static String Tag = "FNFcmInfo";
    private static FNFcmInfo smInstance;

    public Minor minor;
    public boolean ResumeGame = false;
    public boolean IsRealNamed = false;
    public String Other = "";
    public int Cutdown = 0;

    public static FNFcmInfo getInstance() {
        if (smInstance == null) {
            synchronized (FNContext.class) {
                if (smInstance == null) {
                    smInstance = new FNFcmInfo();
                }
            }
        }
        return smInstance;
    }

    public boolean banLogin() {
            boolean ban = false;
            // A non-adult, or an unset minor, is banned unless ResumeGame is true. A positive
            // Cutdown then lifts the ban: OVER16 with Cutdown 0 is banned, but with Cutdown 30 is
            // not.
            if (!ResumeGame && Minor.ADULT != minor) {
                ban = true;
            }
            if (ban && Cutdown > 0) {
                ban = false;
            }
            return ban;
    }

    public void initFcmInfo(boolean IsRealNamed,int Age, boolean ResumeGame, String Other) {
        this.IsRealNamed = IsRealNamed;
        this.ResumeGame = ResumeGame;
        this.Other = Other;
        // Brackets: 18 and above is ADULT, 16–17 is OVER16, 8–15 is OVER8, and anything lower,
        // negatives included, is UNDER8.
        if (Age >= 18) {
            this.minor = Minor.ADULT;
        } else if (Age >= 16) {
            this.minor = Minor.OVER16;
        } else if (Age >= 8) {
            this.minor = Minor.OVER8;
        } else {
            this.minor = Minor.UNDER8;
        }
    }

    public void initFcmInfo(Minor minor, int EveryScoreTime, boolean IsRealNamed) {
        this.minor = minor;
        // ResumeGame is true only when EveryScoreTime is exactly 0.
        this.ResumeGame = (EveryScoreTime == 0);
        this.IsRealNamed = IsRealNamed;
    }

    public boolean needRealName(){
        return !ResumeGame && !IsRealNamed;
    }

    /**
     * minor is not reset, so banLogin still uses the previous bracket.
     */
    public void resetFcmInfo(){
        IsRealNamed = false;
        ResumeGame = false;
        Other = "";
        Cutdown = 0;
    }
}
