/*
 * Two-argument-free callback, set and read through FNNotifierMgr's switch-life slot.
 */
package com.fensatec.notifier;

/**
 * 前后台切换回调.
 */
public interface FNSwitchLifeNotifier {
    void onShow();

    void onHide();
}
