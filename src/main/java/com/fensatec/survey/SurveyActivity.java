/*
 * Shows a survey web page full screen and reports the outcome to a callback given by the caller.
 * launch stores that callback in a static field and starts the activity with the survey id.
 * onCreate builds a query URL from that id plus user, role and device fields, and loads it in a
 * SurveyWebView. When a page finishes loading at the prefix's /finished address, isComplete is set
 * and the activity closes. onDestroy later destroys the web view and passes isComplete to
 * onSuccess, which clears the callback.
 */
package com.fensatec.survey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Map;

public class SurveyActivity extends Activity {
    public static final String INTENT_DATA_KEY_SURVEY_ID = "surveyId";
    static final String TAG = "SurveyActivity";

    SurveyWebView surveyWebView;
    boolean isComplete = false;

    /**
     * Static, so only one callback is held at a time: a later launch replaces any callback that
     * has not yet fired.
     */
    private static IFNCallback<Boolean> mCallback;

    /**
     * The callback is stored before the activity starts because the instance methods reach it only
     * through the static field.
     */
    public static void launch(Context context, String surveyId, IFNCallback<Boolean> callback) {
        mCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, SurveyActivity.class);
        intent.putExtra(INTENT_DATA_KEY_SURVEY_ID, surveyId);
        context.startActivity(intent);
    }

    /**
     * Clearing the field after the call makes the callback fire at most once per launch; if it is
     * already null, nothing happens.
     */
    private void onCancel() {
        if (mCallback == null) {
            return;
        }
        mCallback.onCancel();
        mCallback = null;
    }

    /**
     * isComplete stays false unless the /finished page loaded, so leaving by back or any other
     * route reports onSuccess(false), not onCancel.
     */
    private void onSuccess() {
        if (mCallback == null) {
            return;
        }
        mCallback.onSuccess(isComplete);
        mCallback = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-applied on every touch, so the navigation bar is hidden again after a touch that
        // revealed it.
        hideSystemUi(getWindow());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the navigation bar in sticky immersive mode.
     *
     * @param window the window whose system UI is hidden
     */
    public void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBackPressed() {
        // 若webview存在回退栈，执行回退操作

        if (surveyWebView != null && surveyWebView.getVisibility() == View.VISIBLE) {
            // Back first steps through the page history; the activity closes only when there is
            // none or the view is not visible.
            if (surveyWebView.canGoBack()) {
                surveyWebView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade in and fade out replace the default window animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        final Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setNavigationBarColor(getResources().getColor(android.R.color.black));
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Keeps the screen on while the survey is open.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View notchSpacer = new View(this);
        notchSpacer.setBackgroundColor(Color.TRANSPARENT);
        // The transparent spacer is as tall as the notch, so the web view starts below any cutout;
        // at height 0 it takes no space.
        contentLayout.addView(notchSpacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.getNotchHeight(this)));
        final String surveyId = getIntent().getStringExtra(INTENT_DATA_KEY_SURVEY_ID);
        // The /info start page and the /finished completion check both use this prefix, so both
        // derive from the same meta-data value.
        final String urlPrefix = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box/qn";

        final String url = urlPrefix + "/info";
        final StringBuilder mainUrl = new StringBuilder(url + "?");
        // HashMap gives no fixed parameter order, and the loop leaves a trailing "&". Values go in
        // URL-encoded, and a null value is appended as an empty one.
        Map<String, String> params = new HashMap<>();
        params.put("id", surveyId);
        params.put("fnUid", FNUserinfo.getInstance().FnUid);
        params.put("zoneId", FNUserinfo.getRoleinfo().ZoneId);
        params.put("roleId", FNUserinfo.getRoleinfo().RoleId);
        params.put("lang", FNUtils.getLanguage());
        params.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        params.put("wv", "1");
        params.put("tz", FNUtils.getTimeZone());
        params.put("adjustid", FNAdjustInfo.getAdjustId());
        // Trimmed, so surrounding spaces in the model name do not reach the query.
        params.put("model", Build.MODEL.trim());
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("deviceid", FNUserinfo.getInstance().getDeviceId());
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("zoneRegion", String.valueOf(FNUserinfo.getRoleinfo().getZoneRegion()));

        for (String key : params.keySet()) {
            // Example: the key lang with the value "en US" appends lang=en%20US& to the URL.
            mainUrl.append(key + "=" + (params.get(key) == null ? "" : Uri.encode(params.get(key))) + "&");
        }
        // Adds completion detection on top of the base client's logging. The comparison is exact,
        // so a finished URL with a query string or a trailing slash does not count.
        surveyWebView = new SurveyWebView(this, new SurveyViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if ((urlPrefix + "/finished").equals(url)) {
                    FNLog.i(TAG, "onPageFinished >> finished");
                    isComplete = true;
                    // Finishing leads to onDestroy, which then reports isComplete as true.
                    SurveyActivity.this.finish();
                }
            }
        });
        contentLayout.addView(surveyWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        ScreenAdapter.setFullScreen(this);
        // check mainUrl
        if (TextUtils.isEmpty(mainUrl.toString())) {
            finish();
            return;
        }

        // The load is posted to the view rather than run directly.
        surveyWebView.callLoadUrl(mainUrl.toString());
        FNLog.i(TAG, "mainUrl:" + mainUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the web view and notify the callback after a short delay
        FNContext.getInstance().getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surveyWebView == null) {
                    onCancel();
                    return;
                }
                surveyWebView.destroy();
                surveyWebView = null;
                onSuccess();
            }
        }, 280);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surveyWebView == null) {
            return;
        }
        // Pauses the web view together with the activity and resumes it in onResume; both are
        // skipped once the view is gone.
        surveyWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surveyWebView == null) {
            return;
        }
        surveyWebView.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again whenever focus returns, for example after a dialog or a system
        // overlay.
        if (hasFocus) {
            hideSystemUi(getWindow());
        }
    }

    /**
     * A WebView with a white background, a hardware layer, JavaScript and DOM storage on, and file
     * access off. The two constructors run the same setup. They differ only in whether a caller's
     * client replaces the default SurveyViewClient.
     */
    public static class SurveyWebView extends WebView {
        private final String HEAD_JAVASCRIPT = "javascript:";


        public SurveyWebView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            initWebViewClient(null);
            initSetting();
            setClickable(true);
        }

        public SurveyWebView(Context context, SurveyViewClient viewClient) {
            super(context);
            setBackgroundColor(Color.WHITE);
            {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            initWebViewClient(viewClient);
            initSetting();
            setClickable(true);
        }

        /**
         * Zoom works through pinch gestures, while the on-screen zoom controls stay hidden. File
         * URLs cannot be read or used to reach other origins.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void initSetting() {

            getSettings().setDisplayZoomControls(false);
            getSettings().setDefaultTextEncodingName("UTF-8");
            getSettings().setUseWideViewPort(true);

            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            getSettings().setSupportZoom(true);
            getSettings().setBuiltInZoomControls(true);
            { // 设置了缓存策略
                getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            {
                getSettings().setAllowFileAccess(false);
                getSettings().setAllowUniversalAccessFromFileURLs(false);
                getSettings().setAllowFileAccessFromFileURLs(false);
            }
        }

        /**
         * A null client falls back to a plain SurveyViewClient, so page loads are always logged.
         */
        private void initWebViewClient(SurveyViewClient viewClient) {

            if (viewClient == null) {
                viewClient = new SurveyViewClient();
            }

            setWebViewClient(viewClient);
        }

        /**
         * Posts the call to the view, prefixes the script with "javascript:", and passes a null
         * callback, so any result is discarded.
         */
        public void callEvaluateJavascript(final String js) {

            this.post(new Runnable() {
                @Override
                public void run() {

                    FNLog.v("callEvaluateJavascript >> evaluateJavascript:" + (HEAD_JAVASCRIPT + js));

                    {
                        evaluateJavascript(HEAD_JAVASCRIPT + js, null);
                    }
                }
            });
        }

        /**
         * Uses post, so the load runs on the view's UI thread after the current work.
         */
        public void callLoadUrl(final String url) {

            this.post(new Runnable() {
                @Override
                public void run() {

                    FNLog.v("callLoadUrl >> loadUrl:" + url);
                    loadUrl(url);
                }
            });
        }
    }

    /**
     * Default client: it logs each finished page and each navigation.
     */
    public static class SurveyViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            FNLog.v("onPageFinished >> url:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FNLog.v("shouldOverrideUrlLoading >> url:" + url);
            // Each link is loaded in this same view and true is returned, so navigation stays
            // inside the survey rather than being handed off.
            view.loadUrl(url);
            return true;
        }
    }
}
