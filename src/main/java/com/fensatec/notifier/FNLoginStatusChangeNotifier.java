package com.fensatec.notifier;

/**
 * 登录状态变化回调.
 */
public interface FNLoginStatusChangeNotifier {
}
