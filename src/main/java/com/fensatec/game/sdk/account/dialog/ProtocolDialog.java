/*
 * Builds a dialog entirely in code: a black 44dp header with a centered title and a close button
 * on the right, above a WebView that fills the rest and loads the given URL. The window is sized
 * to 90% of screen width and 80% of height, a tap outside does not close it, and dismissing it
 * destroys the WebView.
 */
package com.fensatec.game.sdk.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensatec.common.log.FNLog;
import com.fensatec.common.res.DensityUtil;
import com.fensatec.cpsdk.R;

/**
 * 协议弹窗：标题栏（标题、关闭）下用 WebView 显示协议页。
 * CallManager 按类名加载它（callMethod ShowUrlDialog）：ProtocolDialog(Activity, title, url).show()。
 */
public class ProtocolDialog extends Dialog {

    static final String TAG = "ProtocolDialog";

    /**
     * Kept as a field so the dismiss listener can destroy it.
     */
    private final WebView webView;

    public ProtocolDialog(Activity activity, String title, String url) {
        super(activity);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        RelativeLayout header = new RelativeLayout(activity);
        header.setBackgroundColor(Color.BLACK);
        // 6dp in pixels for the close button's padding; at density 2.0 this is 6 * 2 + 0.5 = 12.5,
        // truncated to 12px.
        int padding = DensityUtil.dp2px(activity, 6);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the whole header rather than in the space beside the close button, so a long
        // title can overlap it.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(titleView, titleParams);

        ImageButton close = new ImageButton(activity);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(R.drawable.fn_close);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(close, closeParams);
        // The header height is fixed at 44dp, e.g. 132px at density 3.0.
        layout.addView(header, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 44)));

        // 协议页内的跳转留在弹窗内
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        // MATCH_PARENT height inside the vertical layout gives the WebView all the space under the
        // header.
        layout.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background drops the dialog's default frame, so the white
            // layout marks the visible box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: on a 1080x1920 screen the dialog is 972 by 1536 pixels.
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f);
            lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8f);
            window.setAttributes(lp);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Frees the WebView whenever the dialog goes away, whether by the close button,
                // the back key or code.
                webView.destroy();
            }
        });

        // Loading starts during construction, before show() is called.
        webView.loadUrl(url);
        FNLog.i(TAG, "url:" + url);
    }
}
