package androidx.core.widget;

import android.view.WindowManager;

/**
 * Window helper outlined from the full-screen activities.
 */
public final class c {

    private c() {
    }

    /**
     * Lets the window lay its content into the display cutout (API 28 and above); the caller
     * writes the params back with setAttributes.
     */
    public static void s(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
