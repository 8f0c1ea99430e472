/*
 * Hosts a WebView that opens an order's H5 cashier page (mweb_url), then asks the backend for the
 * order's status once the user comes back, reporting success, failure or cancel through FNOrderMgr
 * before closing. launch starts it with the order JSON. onCreate sets up the WebView and calls
 * doPay, which stores the order and pay ids on FNOrderResult and loads the page with a Referer
 * header. Any page load sets the static hasDoPay flag, and the resume hooks (onResume below
 * Android Q, onTopResumedActivityChanged from Q) start a status query only when it is set. The
 * query makes up to three POST attempts on the background handler and hands the parsed JSON back
 * on the UI handler, where a non-empty transaction_id means paid.
 */
package com.fensatec.libWeixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.fensatec.FNContext;
import com.fensatec.IFNHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderMgr;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.common.data.ResourceUtil;
import com.fensatec.util.ToastUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayH5Activity extends Activity {
	private static final String TAG = WXPayH5Activity.class.getSimpleName();
	private WebView webview;
	/**
	 * Referer sent when loading the payment pages; doPay sets it from the order JSON or from the
	 * FN_CGI_PREFIX metadata.
	 */
	private String h5PayRefer;
	/**
	 * Milliseconds orderStatus waits before querying; each gain of top-resumed state lowers it by
	 * TOP_RESUMED_INTERVAL_TIME, so with 2000 and 1000 the first gain leaves 1000 and the second
	 * 0.
	 */
	private long orderStatusDelayTime = 2000;

	/**
	 * Number of POST attempts httpPost makes; ConnectionTimeoutConfigs supplies one timeout per
	 * attempt.
	 */
	private final int maxRetryTimes = 3;
	/** 连接超时时间 UNIT：秒，数组长度=maxRetryTimes，第n次超时时间为第n个元素值 */
	private final int[] ConnectionTimeoutConfigs = new int[] { 2, 5, 9 };
	/**
	 * Static, so the WebViewClient and the resume hooks share it; onCreate resets it, a page start
	 * or an order-JSON parse error sets it, and no status query starts while it is false.
	 */
	static boolean hasDoPay;

	/**
	 * Time the activity last became top-resumed; losing top-resumed within
	 * TOP_RESUMED_INTERVAL_TIME zeroes it, which makes the pending query run skip itself.
	 */
	private long triggerTopResumedTimestamp = 0;
	/**
	 * Limits the script redirect used on 4.4.3/4.4.4 to the first pay-host URL; later visits just
	 * return false and let the WebView load the URL itself.
	 */
	private boolean firstVisitWXH5PayUrl = true;

	/**
	 * 检测H5支付链接是否有效
	 * 
	 * @param url
	 *            H5支付链接
	 * @return 是否有效
	 */
	public static boolean checkLink(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		return url.indexOf("https://") == 0 || url.indexOf("http://") == 0;
	}

	/**
	 * mWebUrl为一条网络跳转地址，是创建订单调用拉起微信支付收银台的中间页面。
	 * 
	 * @param orderData
	 *            订单数据(JSON)
	 */
	private void doPay(String orderData) {
		Log.d(TAG, "doPay orderData:" + orderData);
		try {
			// A parse error lands in the catch, sets hasDoPay and falls through to onPayFail, as
			// does an mweb_url that fails checkLink.
			JSONObject orderJson = new JSONObject(orderData);
			// optString gives an empty string for a missing key, so the ids stored here and later
			// sent by httpPost are not null.
			FNOrderResult.getInstance().setOrderid(orderJson.optString("order_id"));
			FNOrderResult.getInstance().setPayId(orderJson.optString("pay_id"));
			// The order's own h5PayRefer wins; the FN_CGI_PREFIX metadata is used only when that
			// key is absent.
			h5PayRefer = orderJson.optString("h5PayRefer", FNUtils.getApplicationMetaData("FN_CGI_PREFIX"));

			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("Referer", getReferer());

			String mWebUrl = orderJson.optString("mweb_url");

			// Only a valid link returns early; every other path reaches onPayFail, which reports
			// failure and finishes.
			if (checkLink(mWebUrl)) {
				webview.loadUrl(mWebUrl, extraHeaders);
				Log.i(TAG, "doPay webview.loadUrl >> mWebUrl:" + mWebUrl);
				return;
			}
		} catch (JSONException e) {
			hasDoPay = true;
			e.printStackTrace();
		}
		onPayFail();
	}

	/**
	 * 查询订单状态，最多重试3次(超时2、5、9秒)
	 * @param actionUrl
	 * @return
	 */
	private String httpPost(String actionUrl) {
		// Builds the form body from the shared order, role and user singletons; the FNMissions
		// base params are added last and overwrite any same-named key set above.
		Map<String, String> params = new HashMap<>();
		params.put("game_appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
		FNOrderInfo orderInfo = FNOrderResult.getInstance().info;
		FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
		params.put("game_openid", FNUserinfo.getInstance().FnUid);
		params.put("zone_id", roleinfo.ZoneId);
		params.put("role_id", roleinfo.RoleId);
		params.put("model_id", orderInfo.MoldelId);
		params.put("price", orderInfo.Amount + "");
		params.put("params", orderInfo.Params);
		params.put("title", orderInfo.Title);
		params.put("desc", orderInfo.Desc);
		params.put("pid", orderInfo.Pid);
		params.put("trade_type", "MWEB");
		params.put("pay_id", FNOrderResult.getInstance().payId);
		params.put("order_id", FNOrderResult.getInstance().orderid);
		params.putAll(FNMissions.createBaseParaMap());

		String response = null;
		// Attempt n uses the n-th timeout, and the loop stops at the first non-empty response, so
		// null or empty means all three attempts failed.
		for (int retryTimes = 0; retryTimes < maxRetryTimes; retryTimes++) {
			response = requestOrderStatus(actionUrl, retryTimes, params);
			if (!TextUtils.isEmpty(response)) {
				break;
			}
		}
		return response;
	}

	/**
	 * Joins URL-encoded key=value pairs with & in the map's iteration order, skipping null keys
	 * and values; {a: "x y"} becomes a=x+y.
	 */
	private byte[] encodePostParam(Map<String, String> map) {
		try {
			StringBuilder paramBuilder = new StringBuilder();
			for (String key : map.keySet()) {
				if (key == null) {
					continue;
				}
				String value = map.get(key);
				if (value == null) {
					continue;
				}
				if (paramBuilder.length() > 0) {
					paramBuilder.append("&");
				}
				paramBuilder.append(URLEncoder.encode(key, "UTF-8"));
				paramBuilder.append("=");
				paramBuilder.append(URLEncoder.encode(value, "UTF-8"));
			}
			String params = paramBuilder.toString();
			Log.d(TAG, "post params: " + params);

			return params.getBytes(StandardCharsets.UTF_8);
		} catch (Throwable throwable) {
			// Wraps any encoding error in an unchecked exception so callers need no checked
			// handling.
			throw new RuntimeException(throwable);
		}
	}

	// 需要传入Referer
	private String getReferer() {
		Log.d(TAG, "getReferer:" + h5PayRefer);
		return h5PayRefer;
	}

	/**
	 * Starts the activity from the game activity and passes the order as a JSON string under
	 * orderData, which onCreate reads back for doPay.
	 */
	public static void launch(@NonNull JSONObject orderData) {
		Intent intent = new Intent(FNContext.getInstance().getGameActivity(), WXPayH5Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("orderData", orderData.toString());
		FNContext.getInstance().getGameActivity().startActivity(intent);
	}

	/**
	 * Each of the three result paths reports once to FNOrderMgr and closes the activity through
	 * the overridden finish.
	 */
	private void onPayCancel() {
		FNOrderMgr.Cancel();
		this.finish();
	}

	private void onPayFail() {
		FNOrderMgr.PayResult(false, "fail");
		this.finish();
	}

	private void onPaySuccess() {
		FNOrderMgr.PayResult(true, "success");
		this.finish();
	}

	/**
	 * Waits orderStatusDelayTime on the background handler, marks the order PAYING, posts to
	 * qr_status and returns to the UI handler; an empty response leaves the buffer empty, new
	 * JSONObject("") throws, and the handler gets onFail(-1, "Error", null).
	 */
	private void orderStatus(IFNHandler handler) {
		Log.d(TAG, "orderStatus >>");
		FNContext.getInstance().getBgThreadHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				FNOrderResult.getInstance().status = PayStatus.PAYING; // 支付中
				String baseUrl = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/wxpay/site/qr_status";
				final StringBuilder responseText = new StringBuilder();
				Log.d(TAG, "[FN][HTTP]post -> " + baseUrl);
				String response = httpPost(baseUrl);
				if (!TextUtils.isEmpty(response)) {
					responseText.append(response);
				}

				// 结果返回
				FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
					@Override
					public void run() {
						if (handler == null) {
							return;
						}

						try {
							JSONObject oResult = new JSONObject(responseText.toString());
							handler.onSuccess(oResult);
						} catch (Exception e) {
							e.printStackTrace();
							handler.onFail(-1, "Error", null);
						}
					}
				});
			}
		}, orderStatusDelayTime);
	}
	
	/**
	 * http请求
	 * 
	 * @param baseUrl
	 *            请求地址
	 * @return string
	 */
	private String requestOrderStatus(String baseUrl, final int retryTimes, Map<String, String> params) {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(baseUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			// Timeout in seconds by attempt index: indexes 0, 1, 2 give 2, 5, 9, and any index
			// past the array gets 5; connect and read both use it.
			int connTimeout = retryTimes < ConnectionTimeoutConfigs.length ? ConnectionTimeoutConfigs[retryTimes] : 5;
			urlConnection.setConnectTimeout(connTimeout * 1000);
			// 读数据超时
			urlConnection.setReadTimeout(connTimeout * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Cache-Control", "no-cache");
			urlConnection.setInstanceFollowRedirects(true);

			OutputStream out = urlConnection.getOutputStream();
			out.write(encodePostParam(params));
			out.flush();
			out.close();

			InputStream in;
			String getLine;
			StringBuilder inStrB = new StringBuilder();
			BufferedReader ir;
			String line = "";
			int code = urlConnection.getResponseCode();
			// 成功
			if (code == 200) {
				in = urlConnection.getInputStream();
				ir = new BufferedReader(new InputStreamReader(in));
				// readLine drops line breaks, so a multi-line body is joined into one string.
				while ((getLine = ir.readLine()) != null) {
					inStrB.append(getLine);
				}
				ir.close();
				// 响应
				Log.d(TAG, "received: " + inStrB);
				line = inStrB.toString();
				return line;
			} else {
				Log.d(TAG, "http request status code: " + code);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage(), e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Entry used by the resume hooks: JSON with a non-empty transaction_id counts as paid, while
	 * any other JSON or a failed query counts as a failed payment.
	 */
	public void OrderStatus() {
		Log.d(TAG, "OrderStatus");
		orderStatus(new IFNHandler() {
			@Override
			public void onSuccess(JSONObject objRet) {
				Log.d(TAG, "OrderStatus->onSuccess:" + objRet);
				if (!TextUtils.isEmpty(objRet.optString("transaction_id")))
					onPaySuccess();
				else
					onPayFail();
			}

			@Override
			public void onFail(int errorCode, String errorMsg, JSONObject objRet) {
				Log.d(TAG, "OrderStatus->onFail:" + objRet);
				onPayFail();
			}
		});
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish >>");
		super.finish();
		// 关闭过场动画
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasDoPay = false;
		// The layout and view ids are looked up by name at runtime through ResourceUtil.
		setContentView(ResourceUtil.getIdByName(this, "fn_h5pay_new", "layout"));
		webview = findViewById(ResourceUtil.getIdByName(this, "webview", "id"));
		Intent intent = getIntent();
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG, "onPageStarted:" + url);
				hasDoPay = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading:" + url);
				if (url.startsWith("weixin://")) { // 微信调取url start_weixin
					try {
						Log.d(TAG, "start_weixin:" + url);
						WXPayH5Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						ToastUtil.toast("手机没安装微信");
						onPayCancel();
					}
					return true;
				} else if (url.startsWith("http") || url.startsWith("https")) {
					// Pay-host pages need the Referer; on most versions they are reloaded with it
					// as an extra header.
					if (url.contains("wx.tenpay.com")) {
						String release = Build.VERSION.RELEASE;
						// 4.4.3/4.4.4 通过脚本跳转，其余版本带Referer加载
						if (TextUtils.equals("4.4.3", release)
								|| TextUtils.equals("4.4.4", release)) {
							// On the first visit, loads an inline page whose base URL is the
							// Referer and whose script redirects to the pay URL; returning false
							// then lets the WebView carry on with the original load.
							if (firstVisitWXH5PayUrl) {
								firstVisitWXH5PayUrl = false;
								view.loadDataWithBaseURL(getReferer(),
										"<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8",
										null);
							}
							Log.d(TAG, "Build.VERSION.RELEASE:" + release);
							return false;
						}
						Map<String, String> extraHeaders = new HashMap<>(1);
						extraHeaders.put("Referer", getReferer());
						view.loadUrl(url, extraHeaders);
						return true;
					}
					Log.d(TAG, "load:" + url);
					view.loadUrl(url);
					return true;
				} else {
					// 其他情况一律当做非法处理
					Log.d(TAG, "other_schema");
				}
				// Any other scheme is swallowed by returning true, so the WebView does not load
				// it.
				return true;
			}
		});

		// Runs last, after the WebViewClient is installed, so the first load already goes through
		// the handlers above.
		doPay(intent.getStringExtra("orderData"));
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return;
		}
		if (!hasDoPay) {
			return;
		}
		OrderStatus();
	}

	@Override
	public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
		super.onTopResumedActivityChanged(isTopResumedActivity);
		Log.d(TAG, "onTopResumedActivityChanged isTopResumedActivity:" + isTopResumedActivity);
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}
		if (!isTopResumedActivity) {
			if (triggerTopResumedTimestamp > 0
					&& (System.currentTimeMillis() - triggerTopResumedTimestamp) < WeixinApi.TOP_RESUMED_INTERVAL_TIME) {
				triggerTopResumedTimestamp = 0;
			}
			return;
		}
		triggerTopResumedTimestamp = System.currentTimeMillis();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (triggerTopResumedTimestamp <= 0) {
					Log.w(TAG, "onTopResumedActivityChanged >> 忽略本次触发");
					return;
				}
				if (!hasDoPay) {
					return;
				}
				OrderStatus();
			}
		};
		FNContext.getInstance().getUiThreadHandler().postDelayed(runnable, WeixinApi.RESUMED_CALLBACK_DELAY_TIME);
		orderStatusDelayTime -= WeixinApi.TOP_RESUMED_INTERVAL_TIME;
		Log.i(TAG, "onTopResumedActivityChanged >> 启动延迟函数");
	}
}
