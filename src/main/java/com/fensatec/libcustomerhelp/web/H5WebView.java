/*
 * Configures a WebView for the help page and routes each navigation through WebH5Activity. The
 * activity either handles fnhelp commands or lets this view load the URL itself. JavaScript is
 * enabled and file access is disabled. callEvaluateJavascript and callLoadUrl post their work to
 * the view's message queue, so it runs on the UI thread.
 */
package com.fensatec.libcustomerhelp.web;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatec.common.log.FNLog;

@SuppressLint("ViewConstructor")
public class H5WebView extends WebView {
    /**
     * Owning activity; it decides which URLs are intercepted and receives the page commands.
     */
    private final WebH5Activity webH5Activity;

    public H5WebView(WebH5Activity webH5Activity) {
        super(webH5Activity);
        this.webH5Activity = webH5Activity;
        setBackgroundColor(Color.WHITE);
        initWebViewClient();
        initSetting();
        setClickable(true);
    }

    /**
     * Prefix put before every script passed to evaluateJavascript.
     */
    private final String HEAD_JAVASCRIPT = "javascript:";

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        // 设置是否显示缩放器
        getSettings().setDisplayZoomControls(false);
        // 设置默认字符编码
        getSettings().setDefaultTextEncodingName("UTF-8");
        // 是否应该启用WebView中由HTML viewport，这个元素也被称为“meta tag”元件，和控制使用该值来执行网页显示。
        getSettings().setUseWideViewPort(true);
        // 启用webview 的js 支持
        getSettings().setJavaScriptEnabled(true);
        // 设置是否支持变焦，如果这个值为false。 缩放和手势将被禁用，且此值默认为true
        getSettings().setSupportZoom(true);
        //这个值如果设为false，那么变焦控制在视图中将禁用，默认为false
        getSettings().setBuiltInZoomControls(true);
        // 使用默认缓存策略
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 帮助页是网络页面，不读取文件系统：关闭file:///访问
        getSettings().setAllowFileAccess(false);
        // file协议下的页面不得访问其他文件或来源
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FNLog.v("onPageFinished >> url:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FNLog.v("shouldOverrideUrlLoading >> url:" + url);
                // Always returns true, so the WebView never navigates on its own. Intercepted
                // fnhelp URLs stop here, and every other URL is loaded explicitly into this same
                // view.
                if (webH5Activity.shouldOverrideUrlLoading(url)) {
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    /**
     * Runs the script asynchronously and discards its result, because the result callback is null.
     */
    public void callEvaluateJavascript(final String js) {
        post(new Runnable() {
            @Override
            public void run() {
                FNLog.v("callEvaluateJavascript >> evaluateJavascript:" + HEAD_JAVASCRIPT + js);
                evaluateJavascript(HEAD_JAVASCRIPT + js, null);
            }
        });
    }

    /**
     * Posted like callEvaluateJavascript, so the load happens on the UI thread regardless of the
     * calling thread.
     */
    public void callLoadUrl(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                FNLog.v("callLoadUrl >> loadUrl:" + url);
                loadUrl(url);
            }
        });
    }
}
