/*
 * Runs Weixin authorization for both the login and the account-binding flows. Each call starts an
 * auth through WeixinApi and passes cancel and error straight to the caller's notifier. On success
 * it hands the returned auth code, as "auth_code", to a FNMissions task under channel id 2. The
 * mission reports back through the inner handler, which reads the notifier kept in mCallback, so
 * the notifier of the most recent Bind or Login call receives the final result.
 */
package com.fensatec.libWeixin;

import android.util.Log;

import com.fensatec.callback.IFNCallback;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;

import java.util.HashMap;
import java.util.Map;

public class WeixinLogin implements IFNChannelLogin {
  private static String Tag = WeixinLogin.class.getSimpleName();
  /**
   * Notifier of the latest Bind or Login call, shared by every loginMisstion this instance
   * creates; a later call replaces the target of results still pending.
   */
  private FNLoginNotifier mCallback = null;

  public static WeixinLogin getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void Bind(FNLoginNotifier login) {
    mCallback = login;
    WeixinApi.getInstance().startAuth(new IFNCallback<String>() {
      @Override
      public void onCancel() {
        Log.d(Tag, "onCancel");
        // Uses the captured parameter rather than mCallback, so cancel and errors go to this
        // call's notifier even if a later call has replaced mCallback.
        if (login != null) {
          login.onCancel();
        }
      }

      @Override
      public void onError(int code, String message) {
        Log.d(Tag, "onError:" + code + "," + message);
        if (login != null) {
          // The numeric SDK code is turned into a string because onFailed takes a string code.
          login.onFailed(String.valueOf(code), message);
        }
      }

      @Override
      public void onSuccess(String resp) {
        Log.d(Tag, "onSuccess:" + resp);
        Map<String, String> params = new HashMap<>();
        params.put("auth_code", resp);
        // Channel id 2 matches the id WeixinProvider registers this class under; success is
        // decided by the mission, so nothing is reported to login at this point.
        FNMissions.addBindMission(2, params, new loginMisstion());
      }
    });
  }

  @Override
  public void Login(FNLoginNotifier login) {
    Log.d(Tag, "Login");
    mCallback = login;
    WeixinApi.getInstance().startAuth(new IFNCallback<String>() {
      @Override
      public void onCancel() {
        Log.d(Tag, "onCancel");
        if (login != null) {
          login.onCancel();
        }
      }

      @Override
      public void onError(int code, String message) {
        Log.d(Tag, "onError:" + code + "," + message);
        if (login != null) {
          login.onFailed(String.valueOf(code), message);
        }
      }

      @Override
      public void onSuccess(String resp) {
        Log.d(Tag, "onSuccess:" + resp);
        final Map<String, String> params = new HashMap<>();
        params.put("auth_code", resp);
        FNMissions.addLoginMission(2, params, new loginMisstion());
      }
    });
  }

  @Override
  public void clearCache() { }

  @Override
  public IFNChannelLogin getNewInstance() {
    return new WeixinLogin();
  }

  private WeixinLogin() { }

  public static class SingletonHolder {
    private static final WeixinLogin INSTANCE = new WeixinLogin();

    private SingletonHolder() { }
  }

  public class loginMisstion implements FNLoginHandler {

    private loginMisstion() { }

    @Override
    public void onLoginResult(int code, String msg) {
      Log.d("FNLoginCallback", "onLoginResult:" + code +"," + msg);
      // Any nonzero code counts as failure and is passed on with its message; code 0 reports
      // success with a null payload.
      if(code != 0) {
        if(mCallback != null) {
          mCallback.onFailed(String.valueOf(code),msg);
        }
        return;
      }
      if(mCallback != null) {
        mCallback.onSuccess(null);
      }
    }
  }
}
