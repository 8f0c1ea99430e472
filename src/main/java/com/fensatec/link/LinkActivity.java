/*
 * Shows one web page in a full-screen activity with a black header that holds back and close
 * buttons, then reports to the launcher's callback once the activity is gone. launch stores the
 * callback in a static field and starts the activity with the link as an intent extra. onCreate
 * moves the callback into the instance, builds the views in code and loads the link into a
 * LinkWebView. Touches and regained window focus hide the system bars again. About 280 ms after
 * onDestroy, the web view is destroyed and onSuccess fires, or onCancel fires if there is no web
 * view.
 */
package com.fensatec.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.res.DensityUtil;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.cpsdk.R;

public class LinkActivity extends Activity {

    /**
     * Intent extra key under which launch stores the URL and onCreate reads it back.
     */
    public static final String INTENT_DATA_KEY_LINK = "link";
    static final        String TAG                  = "LinkActivity";

    /**
     * Static so the callback set in launch reaches the new activity instance, which takes it over
     * in onCreate.
     */
    private static IFNCallback<Boolean> mCallback;

    /**
     * The callback of the launch that opened this activity. It is cleared after one onSuccess or
     * onCancel, so it fires at most once, and a later launch's callback is not touched.
     */
    private IFNCallback<Boolean> callback;

    /**
     * Null until onCreate builds it, and null again once the delayed task in onDestroy has
     * destroyed it, so the lifecycle methods check for null first.
     */
    LinkWebView linkWebView;

    /**
     * onCreate reads the static callback, so a second launch before that onCreate runs replaces
     * the first callback, and the first one then never fires.
     */
    public static void launch(Context context,String link,IFNCallback<Boolean> callback){
        mCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context,LinkActivity.class);
        intent.putExtra(INTENT_DATA_KEY_LINK,link);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reapplies the hidden-bar flags on every touch, so bars a swipe revealed are hidden again
        // at the next touch; the event itself is still dispatched normally.
        hideSystemUi(getWindow());
        return super.dispatchTouchEvent(ev);
    }

    public void hideSystemUi(Window window) {
        if (null == window) {
            return;
        }
        // Sticky immersive mode with the navigation bar hidden; the layout flags lay the content
        // out as if the bar were absent, so the content does not shift when the bar appears.
        window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first. The default handling finishes the activity
        // only when there is no earlier page or the view is missing or hidden.
        if(linkWebView!=null && linkWebView.getVisibility()==View.VISIBLE && linkWebView.canGoBack()) {
            linkWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("WrongConstant")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes over the callback and clears the static field, so no other instance can pick it up
        // and the class no longer holds it.
        callback = mCallback;
        mCallback = null;
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setNavigationBarColor(getResources().getColor(android.R.color.black));
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        RelativeLayout header = new RelativeLayout(this);
        header.setBackgroundColor(Color.BLACK);

        // These sizes are converted from dp to pixels, while the header height set below is in raw
        // pixels.
        int padding = DensityUtil.dp2px(this, 6);
        int margin = DensityUtil.dp2px(this, 16);

        ImageButton back = new ImageButton(this);
        back.setPadding(padding, padding, padding, padding);
        back.setImageResource(R.drawable.fn_back);
        back.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow takes the same path as the system back key, so it walks through
                // page history before it closes anything.
                onBackPressed();
            }
        });

		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLayoutParams.leftMargin = margin;
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(backLayoutParams);

        ImageButton close = new ImageButton(this);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(R.drawable.fn_close);
        close.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes at once and ignores any page history.
                finish();
            }
        });

        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.rightMargin = margin;
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        close.setLayoutParams(closeLayoutParams);

        header.addView(back);
        header.addView(close);
        // The header is 120 pixels tall, or the notch height when that is larger, so it is never
        // shorter than the notch.
        layout.addView(header, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.max(120, ScreenAdapter.getNotchHeight(this))));

        String mainUrl = getIntent().getStringExtra(INTENT_DATA_KEY_LINK);
        // content
        linkWebView = new LinkWebView(this, new LinkViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // This override only calls super, so the view behaves as it would with a plain
                // LinkViewClient.
                super.onPageFinished(view, url);
            }
        });

        layout.addView(linkWebView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);

        ScreenAdapter.setFullScreen(this);

        // An empty or absent link closes the activity without loading anything; the web view
        // already exists, so onDestroy still reports onSuccess.
        if (TextUtils.isEmpty(mainUrl)) {
            finish();
            return;
        }
        linkWebView.callLoadUrl(mainUrl);
        FNLog.i(TAG, "mainUrl:"+mainUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown waits 280 ms on the shared UI handler, so the callback fires only after that
        // delay and not at the moment the activity goes away.
        FNContext.getInstance().getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If there is no web view, the outcome is onCancel; otherwise the view is
                // destroyed and cleared, and the outcome is onSuccess.
                if(linkWebView == null) {
                    onCancel();
                    return;
                }
                linkWebView.destroy();
                linkWebView = null;
                onSuccess();
            }
        },280);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(linkWebView == null){
            return;
        }
        // Pauses the page's processing while the activity is paused; onResume below resumes it.
        linkWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(linkWebView == null){
            return;
        }
        linkWebView.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi(getWindow());
        }
    }

    /**
     * Logs finished pages and keeps every navigation inside the same web view.
     */
    public static class LinkViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            FNLog.v("onPageFinished >> url:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FNLog.v("shouldOverrideUrlLoading >> url:" + url);
            // Loads each URL the page navigates to in this same view and returns true, so the
            // system does not handle the navigation itself.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * WebView with JavaScript, DOM storage and zoom turned on, and with loads and scripts queued
     * through post.
     */
    public static class LinkWebView extends WebView {

        /**
         * Prefix placed before the script text in callEvaluateJavascript.
         */
        private final String HEAD_JAVASCRIPT = "javascript:";

        /**
         * Same setup as the two-argument constructor, using a plain LinkViewClient.
         */
        public LinkWebView(Context context) {
            super(context);
            setBackgroundColor(0xffffffff);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            initWebViewClient(null);
            initSetting();
            setClickable(true);
        }


        /**
         * This constructor matches the one above except for the client. A null client falls back
         * to a plain LinkViewClient.
         */
        public LinkWebView(Context context, LinkViewClient client) {
            super(context);
            setBackgroundColor(0xffffffff);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            initWebViewClient(client);
            initSetting();
            setClickable(true);
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initSetting() {
            // Pinch and built-in zoom work, but the on-screen zoom buttons are hidden.
            getSettings().setDisplayZoomControls(false);
            getSettings().setDefaultTextEncodingName("UTF-8");
            getSettings().setUseWideViewPort(true);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            getSettings().setSupportZoom(true);
            getSettings().setBuiltInZoomControls(true);
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // File access is on, but pages loaded from file URLs cannot reach other file URLs or
            // other origins.
            getSettings().setAllowFileAccess(true);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        }

        private void initWebViewClient(LinkViewClient client) {
            LinkViewClient viewClient;
            if (client == null) {
                viewClient = new LinkViewClient();
            } else {
                viewClient = client;
            }
            setWebViewClient(viewClient);
        }

        /**
         * 调用JS方法
         *
         * @param methodAndParameters javaScript待执行的内容
         */
        public void callEvaluateJavascript(final String methodAndParameters) {
            // The script is posted, so it runs later on the UI thread in order with other posted
            // work, and its return value is dropped because the result callback is null; for
            // example, "f(1)" runs as "javascript:f(1)".
            post(new Runnable() {
                @Override
                public void run() {
                    String javascript = HEAD_JAVASCRIPT + methodAndParameters;
                    FNLog.v("callEvaluateJavascript >> evaluateJavascript:" + javascript);
                    evaluateJavascript(javascript, null);
                }
            });
        }

        /**
         * 加载url
         *
         * @param url url
         */
        public void callLoadUrl(final String url) {
            // The load is posted rather than started at once, so it runs later from the view's
            // queue in order with other posted calls, including the one made from onCreate.
            post(new Runnable() {
                @Override
                public void run() {
                    FNLog.v("callLoadUrl >> loadUrl:" + url);
                    loadUrl(url);
                }
            });
        }
    }


    /**
     * Both outcomes clear callback, so later calls do nothing.
     */
    private void onSuccess() {
        if(callback == null){
            return;
        }
        callback.onSuccess(true);
        callback = null;
    }

    private void onCancel() {
        if(callback == null){
            return;
        }
        callback.onCancel();
        callback = null;
    }
}
