/*
 * Carries notifications both ways between native code and the page in the shared BrowserWebView.
 * The page calls sendNotifyToNative through the interface the loader registers under
 * BROWSER_API_NAME. Those calls are posted to the UI thread once the game activity has been
 * entered; until then they are queued in BrowserWebViewLoader and replayed later. In the other
 * direction, sendNotifyToJavaScript rewrites the page URL fragment to "#<type>_<base64 message>",
 * so the page can read each notification from its location hash.
 */
package com.fensatec.bridge.browser;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.fensatec.FNContext;
import com.fensatec.bridge.BaseBridge;
import com.fensatec.common.log.FNLog;

import java.util.HashMap;

public class BrowserBridge extends BaseBridge {
    // Hybrid API name
    public static final String BROWSER_API_NAME = "HybridAPI";

    private static BrowserBridge instance;

    /**
     * Lazily creates the single instance on the first call; the private constructor sets the log
     * TAG.
     */
    public static BrowserBridge getInstance() {
        if (instance == null) {
            instance = new BrowserBridge();
        }
        return instance;
    }

    @Override
    public void restart(Activity activity, String message) {
        // Reloads the current page when a WebView exists; otherwise it does nothing.
        BrowserWebView h5WebView = BrowserWebViewLoader.getInstance().getH5WebView();
        if (h5WebView != null) {
            h5WebView.reload();
        }
    }

    @JavascriptInterface
    public void sendNotifyToNative(String notifyType, String message) {
        FNLog.d(TAG, "sendNotifyToNative notifyType:" + notifyType + " message:" + message);

        // JavascriptInterface methods run on a WebView background thread, so handling is moved to
        // the UI thread, or deferred until onEnterGameActivity replays the queue after 200 ms.
        if (BrowserWebViewLoader.getInstance().isEnterGameActivity()) {
            FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    handlerReceiveJsNotify(notifyType, message);
                }
            });
        } else {
            FNLog.i(TAG, "sendNotifyToNative addJsNotifyQueue >> notifyType: " + notifyType + " message:" + message);
            BrowserWebViewLoader.getInstance().addJsNotifyQueue(new Runnable() {
                @Override
                public void run() {
                    FNLog.i(TAG, "sendNotifyToNative JsNotifyQueue called >> notifyType: " + notifyType + " message:" + message);
                    handlerReceiveJsNotify(notifyType, message);
                }
            });
        }
    }

    @Override
    public void sendNotifyToJavaScript(String notifyType, String message) {
        FNLog.d(TAG, "sendNotifyToJavaScript >> notifyType: " + notifyType + " message:" + message);

        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
				handlerSendJsNotify(notifyType, message);
            }
        });
    }

	private void handlerSendJsNotify(String notifyType, String message) {
		BrowserWebView h5WebView = BrowserWebViewLoader.getInstance().getH5WebView();
		if (h5WebView == null) {
			return;
		}
		String url = h5WebView.getUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Dropping any existing fragment makes each notification replace the previous one instead
		// of stacking fragments.
		url = substringBefore(url, "#");
		if (TextUtils.isEmpty(message)) {
			// A null or empty message becomes "{}", so the page always receives a JSON object.
			message = JSON.toJSONString(new HashMap<>());
		}
		String changeUrl = url + "#" + notifyType + "_" + base64Encode(message);
		FNLog.d(TAG, "sendNotifyToJavaScript changeUrl: " + changeUrl);
		h5WebView.callLoadUrl(changeUrl);
	}

	private String substringBefore(String url, String keyword) {
		int index = url.indexOf(keyword);
		if (index != -1) {
			return url.substring(0, index);
		}
		return url;
	}

	private String base64Encode(String string) {
		// Base64.DEFAULT wraps long output with line breaks and ends it with a newline, and these
		// go into the URL fragment as they are.
		byte[] bytes = Base64.encode(string.getBytes(), Base64.DEFAULT);
		return new String(bytes);
	}

	@Override
	public void handlerReceiveJsNotify(String notifyType, String message) {
		Activity gameActivity = FNContext.getInstance().getGameActivity();
		switch (notifyType) {
			case "init":
			case "login":
				if (gameActivity != null) {
					((ILayoutAlpha)gameActivity).setWebLayoutAlpha(1f);
					FNLog.i(TAG, "handlerReceiveJsNotify notifyType: " + notifyType + " 恢复透明度");
				}
				break;
		}
        super.handlerReceiveJsNotify(notifyType, message);
	}

	private BrowserBridge() {
        // TAG is the field inherited from BaseBridge and is used by all the log calls above.
        TAG = "BrowserBridge";
    }

}
