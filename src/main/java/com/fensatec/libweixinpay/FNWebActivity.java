/*
 * Loads the URL from the "url" extra in a full-screen WebView with JavaScript enabled. launch
 * starts it from the game activity. An empty URL closes it at once, before any layout is set. Back
 * first walks the WebView history and only then leaves.
 */
package com.fensatec.libweixinpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.libWeixin.R;

public class FNWebActivity extends Activity {
    private static final String TAG = FNWebActivity.class.getSimpleName();

    private WebView webview;

    /**
     * 打开Web页面
     */
    public static void launch(String url) {
        final Intent it = new Intent(FNContext.getInstance().getGameActivity(), FNWebActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        it.putExtra("url", url);
        FNContext.getInstance().getGameActivity().startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenAdapter.setFullScreen(this);
        String url = getIntent().getStringExtra("url");
        // Finishing before setContentView leaves webview null, which onBackPressed checks for.
        if (TextUtils.isEmpty(url)) {
            FNLog.e(TAG, "FNWebActivity 链接为空 url:" + url);
            finish();
            return;
        }
        setContentView(R.layout.fn_web);

        webview = this.findViewById(R.id.fn_login_privacy_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
        ImageView backImg = this.findViewById(R.id.fn_login_privacy_btn_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        FNLog.d(TAG, "onBackPressed");
        // Goes back one page while history exists. Otherwise it uses the normal back, which
        // finishes the activity.
        if (webview != null && webview.getVisibility() == View.VISIBLE && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit animation.
        overridePendingTransition(0, 0);
    }
}
