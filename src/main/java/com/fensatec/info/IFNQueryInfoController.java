/*
 * Base type for query controllers. Each method here does nothing, so a subclass overrides them to
 * answer the callback.
 */
package com.fensatec.info;

import android.app.Activity;

/**
 * 获取sdk信息的管理类
 *
 */
public class IFNQueryInfoController {
    public void getFbFriends(Activity activity, QueryParams params) {}

    public void getShareInfo(Activity activity, QueryParams params){}

    public void queryInviteInfo(Activity activity, QueryParams params) {}
}
