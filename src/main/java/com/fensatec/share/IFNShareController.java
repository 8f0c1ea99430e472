package com.fensatec.share;

import android.app.Activity;

/**
 * 分享控制器: a platform module registers one with FNShareManager, which hands it every share.
 * It answers through the params' callback itself.
 */
public interface IFNShareController {
    void share(Activity activity, ShareParams shareParams);
}
