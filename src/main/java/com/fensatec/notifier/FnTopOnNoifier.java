package com.fensatec.notifier;

/**
 * TopOn 广告回调 (deprecated FNSdk.setAdCallback form).
 */
public interface FnTopOnNoifier {
}
