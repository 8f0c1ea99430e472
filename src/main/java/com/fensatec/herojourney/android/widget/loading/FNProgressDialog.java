/*
 * A full-screen loading dialog that cannot be cancelled and places an inflated layout 72% of the
 * way down the screen. show starts a background thread that steps the bar from 1 to 100 over about
 * 30 seconds, posting each step to the UI thread with a percentage label. The steps are driven by
 * time alone, and the dialog closes only when a caller dismisses it. The window is marked not
 * focusable, so key focus stays with the activity underneath.
 */
package com.fensatec.herojourney.android.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fensatec.herojourney.android.R;

public class FNProgressDialog extends Dialog {

    /**
     * The first progress value the loop shows.
     */
    private final static int STEP = 1;

    /**
     * Total time to reach the maximum; divided by PROGRESS_BAR_MAX it gives 300 ms per step.
     */
    private final static long PREDETERMINE_DELAY_TIME = 30 * 1000;

    /**
     * Both the bar maximum and the loop's last value, so the final step shows 100 %.
     */
    private final static int PROGRESS_BAR_MAX = 100;


    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public FNProgressDialog(@NonNull Context context) {
        // No-title is requested before setContentView, as Window requires.
        super(context, R.style.fn_best_loadingscroll_FullScreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 创建一个最上层的布局元素
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        View loadingView = LayoutInflater.from(context).inflate(R.layout.fn_best_loadingscroll_ui, null);
        RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // For example, a screen 2400 px tall gives a 1728 px top margin; the cast requires an
        // Activity context.
        int topMargin = (int)(metrics.heightPixels * 0.72);
        loadParams.topMargin = topMargin;
        rootLayout.addView(loadingView, loadParams);

        setContentView(rootLayout);

        Window window = getWindow();
        if (window != null) {
            //  Set full screen display
            WindowManager.LayoutParams params = window.getAttributes();
            // Widening the window attributes lets the root layout cover the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        mProgressBar = loadingView.findViewById(R.id.fn_loading_pb);
        mProgressBar.setMax(PROGRESS_BAR_MAX);

        mTextView = loadingView.findViewById(R.id.fn_loading_tv);

        // Back presses and outside taps cannot close the dialog; only dismiss removes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The sleeps run on a separate thread so the UI thread never blocks, and each call to show
        // starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = STEP; i <= PROGRESS_BAR_MAX; i++) {
                    try {
                        Thread.sleep(PREDETERMINE_DELAY_TIME / PROGRESS_BAR_MAX);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    if (mProgressBar == null) {
                        return;
                    }

                    // Copies i into a final local so the posted runnable can capture it.
                    final int finalCurrentProgress = i;
                    // post runs the update on the UI thread, where views must be changed.
                    mProgressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextView == null) {
                                return;
                            }
                            mProgressBar.setProgress(finalCurrentProgress);
                            // A tab separates the message from the number; step 42 ends in "42 %".
                            final String text = "拼命加载中，请稍等\t" + finalCurrentProgress + " %";
                            mTextView.setText(text);
                        }
                    });
                }
            }
        }).start();
    }
}
