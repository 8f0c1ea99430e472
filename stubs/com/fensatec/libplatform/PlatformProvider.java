/*
 * Stand-in for the floating-window platform: shows or hides its floating window over the game
 * activity, and a click on an item opens that item's page, here a short message naming it.
 */
package com.fensatec.libplatform;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

public class PlatformProvider extends BaseAnalysisProvider {
    private static final String TAG = "PlatformProvider";

    /** Tag of the floating window's view. */
    public static final String FLOAT_VIEW_TAG = "fn_platform_float";

    private TextView floatView;

    public PlatformProvider(FNContext fnCtx) {
        super(fnCtx);
    }

    @Override
    public void onFoldFloatsRoundView(int isShow) {
        FNLog.d(TAG, "onFoldFloatsRoundView >> isShow:" + isShow);
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
        Activity activity = fnCtx.getGameActivity();
        if (isShow != 1 || activity == null) {
            return;
        }
        floatView = new TextView(activity);
        floatView.setTag(FLOAT_VIEW_TAG);
        floatView.setText("●");
        floatView.setOnClickListener(v -> onFloatsRoundViewItemClick(0));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onFloatsRoundViewItemClick(int id) {
        FNLog.d(TAG, "onFloatsRoundViewItemClick >> id:" + id);
        Toast.makeText(appCtx, "platform page " + id, Toast.LENGTH_SHORT).show();
    }
}
