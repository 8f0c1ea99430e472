/*
 * String names for the two ad formats: rewarded video and interstitial.
 */
package com.fensatec.type;

public class FNAdType {
    public final static String RewardedVideo = "RewardedVideo";
    public final static String Interstitial = "InterstitialAd";
}
