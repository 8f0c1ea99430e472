/*
 * Measures the height of the display cutout (notch) for an Activity and switches a window to an
 * immersive layout that extends into the cutout. getNotchHeight chooses its method by API level
 * and returns 0 when no cutout is found or when any step throws. setFullScreen changes window
 * flags and attributes and does not depend on it.
 */
package com.fensatec.common.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

/**
 * 刘海屏高度与全屏设置
 */
public class ScreenAdapter {

    public static int getNotchHeight(Activity activity) {
        int result = 0;
        try {
            int sdk = Build.VERSION.SDK_INT;
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (sdk > Build.VERSION_CODES.P) {
                DisplayCutout cutout = display.getCutout();
                if (cutout == null) {
                    return 0;
                }
                List<Rect> rects = cutout.getBoundingRects();
                if (rects.isEmpty()) {
                    return 0;
                }
                // 取最高的刘海区域
                for (Rect rect : rects) {
                    // The height of each bounding rect is bottom minus top, and the tallest one
                    // wins, e.g. rects 80 and 96 tall give 96.
                    result = Math.max(result, rect.bottom - rect.top);
                }
            } else if (sdk == Build.VERSION_CODES.P){
                // On API 28 only the top safe inset is used, read from the decor view's root
                // insets; below 28 the result stays 0.
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (null != windowInsets.getDisplayCutout()) {
                    result = windowInsets.getDisplayCutout().getSafeInsetTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //全屏模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // SHORT_EDGES lets content draw into the cutout on the short edges, which matches the
            // translucent status bar set above.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }
}
