/*
 * A WebView set up for the hybrid page: white background, hardware layer, JavaScript and DOM
 * storage on, file access off and zoom allowed. Its client loads each requested URL inside this
 * same view. callLoadUrl and callEvaluateJavascript post their work to the view's queue, so
 * callers off the UI thread can use them and calls run in posting order.
 */
package com.fensatec.bridge.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatec.common.log.FNLog;

@SuppressLint("ViewConstructor")
public class BrowserWebView extends WebView {

    /**
     * Prefix that callEvaluateJavascript adds in front of the caller's script text.
     */
    private final String HEAD_JAVASCRIPT = "javascript:";

    public BrowserWebView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initWebViewClient();
        initSetting();
        setClickable(true);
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
                view.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        WebSettings webSettings = getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        // Wide viewport mode lets the page's viewport meta tag set the layout width.
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //显示放大缩小 controler
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // These three settings keep the page from reading local files through file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * BrowserBridge uses this to swap the URL fragment when sending notifications to the page.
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

    public void callEvaluateJavascript(final String methodAndParameters) {
        post(new Runnable() {
            @Override
            public void run() {
                FNLog.v("callEvaluateJavascript >> evaluateJavascript:" + HEAD_JAVASCRIPT + methodAndParameters);
                // For example, "foo(1)" is evaluated as "javascript:foo(1)", and the null callback
                // discards any result.
                evaluateJavascript(HEAD_JAVASCRIPT + methodAndParameters, null);
            }
        });
    }
}
