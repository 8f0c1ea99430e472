package com.fensatec.notifier;

/**
 * 广告回调: load, play, reward and close events of an ad.
 */
public interface FnAdNoifier {
    void onPlayStart();

    void onPlayEnd();

    void onAdPlayClicked();

    void onPlayFailed();

    void onReward(double amount, String currency);

    void onLoaded();

    void onLoadFail();

    void onAdClosed(boolean isRewarded);

    void onInstalled(String name, String pkgName);
}
