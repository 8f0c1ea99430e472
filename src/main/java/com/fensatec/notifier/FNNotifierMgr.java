/*
 * Static slots, one per notifier type. Each setter overwrites the previous value, null included,
 * and each getter returns the latest value, or null when none was set. Nothing is synchronized.
 */
package com.fensatec.notifier;

/**
 * Holds the notifiers the game set, for the parts of the SDK that answer them later.
 */
public class FNNotifierMgr {
    /**
     * FNOrderMgr reads this on every pay result, so replacing it between an order and its result
     * sends the result to the new notifier.
     */
    private static FnPaymentNotifier payNoti;
    private static FnAdNoifier adNoti;
    private static FnTopOnNoifier topOnNoti;
    private static FNLoginStatusChangeNotifier statusChangeNotifier;
    private static FNSwitchLifeNotifier switchLifeNotifier;
    private static FNAdjustIDNotifier adjustIDNotifier;

    public static void setPayNoti(FnPaymentNotifier notifier) {
        payNoti = notifier;
    }

    public static FnPaymentNotifier getPayNoti() {
        return payNoti;
    }

    public static void setAdNoti(FnAdNoifier notifier) {
        adNoti = notifier;
    }

    public static FnAdNoifier getAdNoti() {
        return adNoti;
    }

    public static void setTopOnNoti(FnTopOnNoifier notifier) {
        topOnNoti = notifier;
    }

    public static void setStatusChangeNotifier(FNLoginStatusChangeNotifier notifier) {
        statusChangeNotifier = notifier;
    }

    public static void setSwitchLifeNotifier(FNSwitchLifeNotifier notifier) {
        switchLifeNotifier = notifier;
    }

    public static FNSwitchLifeNotifier getSwitchLifeNotifier() {
        return switchLifeNotifier;
    }

    public static void setAdjustIDNotifier(FNAdjustIDNotifier notifier) {
        adjustIDNotifier = notifier;
    }

    public static FNAdjustIDNotifier getAdjustIDNotifier() {
        return adjustIDNotifier;
    }
}
