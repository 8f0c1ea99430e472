package com.fensatec.protocol;

import com.fensatec.callback.IFNCompleteCallback;

/**
 * 防沉迷处理: runs after login and on a pay limit, calling Done when the game may go on.
 */
public interface IAntiAddiction {
    void onAfterLogin(IFNCompleteCallback callback);

    void setAddictionData(int gameTimeTTL, boolean needRealName);

    void onPayLimit(int code, IFNCompleteCallback callback);
}
