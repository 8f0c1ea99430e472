/*
 * Reports the outcome of a permission request through one of its two methods.
 */
package com.fensatec.callback;

/**
 * 权限请求结果回调 (FNSdk.onPermission).
 */
public interface PermissionCheckCallBack {
    void onAgreePermission();

    void onPassPermission();
}
