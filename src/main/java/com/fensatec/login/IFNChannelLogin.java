/*
 * Contract for a login channel, whose fresh copies the manager creates per login or bind.
 */
package com.fensatec.login;

import com.fensatec.notifier.FNLoginNotifier;

// 登录渠道接口
public interface IFNChannelLogin {

    IFNChannelLogin getNewInstance();

    void Login(FNLoginNotifier callback);
    void Bind(FNLoginNotifier callback);

    void clearCache();
}
