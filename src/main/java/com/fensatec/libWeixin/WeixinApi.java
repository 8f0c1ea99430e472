/*
 * Wraps the WeChat OpenSDK for login and app payment as a process-wide singleton. Init creates and
 * registers the shared IWXAPI from the FN_APP_ID metadata. startAuth and startPay each store one
 * pending callback and send the request, and onResp routes the SDK reply to onLoginResult or
 * onPayResult, which call the callback once and clear it. The start methods return silently until
 * Init has set the API. For login, a random state string guards successful replies, and the resume
 * hooks deliver a synthetic user-cancel if no reply arrives within RESUMED_CALLBACK_DELAY_TIME
 * after the app regains focus.
 */
package com.fensatec.libWeixin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public class WeixinApi {
	private static final String TAG = "WeixinApi";
	/**
	 * Static, so getIWXAPI can hand the same instance to other classes; stays null until Init
	 * succeeds.
	 */
	private static IWXAPI api;
	/**
	 * One pending callback per flow; a new startAuth or startPay replaces one that is still
	 * unanswered.
	 */
	private IFNCallback<String> mAuthCallback = null, mPayCallback = null;
	/**
	 * Package-visible, so WXPayH5Activity reuses the same resume timing.
	 */
	static final long RESUMED_CALLBACK_DELAY_TIME = 1000;
	static final long TOP_RESUMED_INTERVAL_TIME = 1000;
	private long triggerTopResumedTimestamp = 0;
	/**
	 * Random state sent with the latest login request; a successful reply must echo it.
	 */
	private String mAuthState = null;

    public static IWXAPI getIWXAPI() {
    	return WeixinApi.api;
    }

	/**
	 * The holder class delays building the instance until getInstance first touches it.
	 */
	public static class SingletonHolder {
		private static final WeixinApi INSTANCE = new WeixinApi();

		private SingletonHolder() {
		}
	}

	private WeixinApi() {
	}

	public static WeixinApi getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void Init() {
		String wx_appid = FNUtils.getApplicationMetaData("FN_APP_ID");
		// Without an app id the API stays null, so startAuth and startPay later just log and
		// return.
		if (TextUtils.isEmpty(wx_appid)) {
			Log.d(TAG, "FN_APP_ID is empty");
			return;
		}
		Context context = FNContext.getInstance().getApplicationContext();
		Log.d(TAG, "Init appid:" + wx_appid);
		WeixinApi.api = WXAPIFactory.createWXAPI(context, wx_appid, true);
		WeixinApi.api.registerApp(wx_appid);

		registerReceiver(context, wx_appid);
	}

	@SuppressLint("UnspecifiedRegisterReceiverFlag")
	private void registerReceiver(final Context context, final String appid) {
		try {
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						api.registerApp(appid);
					}
				}, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), Context.RECEIVER_EXPORTED);
			} else if (Build.VERSION.SDK_INT >= 26) {
				context.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						api.registerApp(appid);
					}
				}, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls api directly; startAuth and startPay check it for null before getting here.
	 */
	public boolean isNotInstallWX() {
		return !api.isWXAppInstalled();
	}

	/**
	 * Response types other than login and pay are ignored.
	 */
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			// 此处为登录回调
			Log.d(TAG, " type == COMMAND_SENDAUTH");
			onLoginResult((SendAuth.Resp) resp);
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			Log.d(TAG, " type == COMMAND_PAY_BY_WX");
			onPayResult(resp);
			break;
		}
	}

	// 微信登录后的回调函数
	// handle the response from
	// com.tencent.mm.opensdk.modelmsg.SendAuth$Resp
	private void onLoginResult(SendAuth.Resp resp) {
		Log.d(TAG, "onLoginResult resp.errCode:" + resp.errCode);
		if (mAuthCallback == null) {
			Log.d(TAG, "mLoginCallback is null");
			return;
		}
		// A success whose state does not match is dropped and leaves the callback set for the
		// matching reply or the resume fallback; cancels and errors skip this check, so the
		// synthetic cancels still get through.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK
				&& (mAuthState == null || !mAuthState.equals(resp.state))) {
			Log.w(TAG, "onLoginResult >> state mismatch, ignored");
			return;
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.d(TAG, "ERR_OK");
			mAuthCallback.onSuccess(resp.code);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.d(TAG, "ERR_USER_CANCEL");
			mAuthCallback.onCancel();
			break;
		default: // 其他错误码按授权失败处理
			Log.d(TAG, "ERR_AUTH_DENIED");
			mAuthCallback.onError(resp.errCode, "ERR_AUTH_DENIED");
			break;
		}
		// Clearing both gives each login one result; later replies or delayed fallbacks find a
		// null callback and stop.
		mAuthCallback = null;
		mAuthState = null;
	}

	private static String newAuthState() {
		// 16 random bytes written as lower-case hex, always 32 characters.
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private void onPayResult(BaseResp resp) {
		Log.d(TAG, "onPayResult resp.errCode:" + resp.errCode);
		if (mPayCallback == null) {
			Log.d(TAG, "mPayCallback is null");
			return;
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Success passes the error code to the callback as a string.
			mPayCallback.onSuccess(resp.errCode + "");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			mPayCallback.onCancel();
			break;
		default: // 其他错误码按授权失败处理
			mPayCallback.onError(resp.errCode, "ERR_AUTH_DENIED");
		}
		mPayCallback = null;
	}

	/**
	 * Below Android Q, returning to the app during a pending login schedules a cancel after
	 * RESUMED_CALLBACK_DELAY_TIME; if a real reply arrives first it clears mAuthCallback, and the
	 * run does nothing.
	 */
	public void onResume() {
		Log.d(TAG, "onResume");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return;
		}
		if (mAuthCallback == null) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mAuthCallback == null) {
					return;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				Log.w(TAG, "onResume >> 模拟用户取消登录回调");
				onLoginResult(resp);
			}
		};
		FNContext.getInstance().getUiThreadHandler().postDelayed(runnable, RESUMED_CALLBACK_DELAY_TIME);
	}

	/**
	 * From Q, the same fallback keys off top-resumed gains; losing focus again within
	 * TOP_RESUMED_INTERVAL_TIME zeroes the timestamp so the pending cancel is skipped. The
	 * timestamp is recorded even when no login is pending.
	 */
	public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
		Log.d(TAG, "onTopResumedActivityChanged isTopResumedActivity:" + isTopResumedActivity);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}
		if (!isTopResumedActivity) {
			if (triggerTopResumedTimestamp > 0
					&& (System.currentTimeMillis() - triggerTopResumedTimestamp) < TOP_RESUMED_INTERVAL_TIME) {
				triggerTopResumedTimestamp = 0;
			}
			return;
		}
		triggerTopResumedTimestamp = System.currentTimeMillis();

		if (mAuthCallback == null) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (triggerTopResumedTimestamp <= 0) {
					Log.w(TAG, "onTopResumedActivityChanged >> 忽略本次触发");
					return;
				}
				if (mAuthCallback == null) {
					return;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				Log.w(TAG, "onTopResumedActivityChanged >> 模拟用户取消登录延迟回调");
				onLoginResult(resp);
			}
		};
		FNContext.getInstance().getUiThreadHandler().postDelayed(runnable, RESUMED_CALLBACK_DELAY_TIME);
		Log.i(TAG, "onTopResumedActivityChanged >> 启动延迟函数");
	}

	public void startAuth(IFNCallback<String> authListener) {
		Log.d(TAG, "startAuthRequest");
		if (api == null) {
			Log.d(TAG, "api is null");
			return;
		}
		this.mAuthCallback = authListener;
		// With the app missing, the callback gets an immediate cancel through onLoginResult, which
		// also clears it, and a toast is shown.
		if (isNotInstallWX()) {
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			if (mAuthCallback != null) {
				Log.w(TAG, "isWXInstalled >> 设备未安装微信");
				onLoginResult(resp);
				ToastUtil.toast("设备未安装微信");
			}
			return;
		}
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// A fresh state for each request; onLoginResult accepts a success only when the reply
		// carries it back.
		req.state = newAuthState();
		mAuthState = req.state;
		api.sendReq(req);
	}

	public void startPay(PayReq req, IFNCallback<String> payListener) {
		Log.d(TAG, "pay");
		if (api == null) {
			Log.d(TAG, "api is null");
			return;
		}
		this.mPayCallback = payListener;
		if (isNotInstallWX()) {
			// A SendAuth.Resp stands in as a plain BaseResp here, since onPayResult reads only
			// errCode.
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			if (mPayCallback != null) {
				Log.w(TAG, "isWXInstalled >> 设备未安装微信");
				onPayResult(resp);
				ToastUtil.toast("设备未安装微信");
			}
			return;
		}

		api.sendReq(req);
	}
}
