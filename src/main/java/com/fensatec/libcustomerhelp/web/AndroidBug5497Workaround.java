/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is up,
 * and restores its original height afterwards. The constructor attaches a global layout listener
 * to the first child of android.R.id.content, so assistActivity must run after setContentView. On
 * each layout pass the visible frame height is compared with the root view height.
 */
package com.fensatec.libcustomerhelp.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always runs the resize check.
     */
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams viewGroupLayoutParams;
    /**
     * Original layout height captured at construction and restored when the keyboard hides.
     */
    private final int viewGroupLayoutParamsHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = mChildOfContent.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
        }
        viewGroupLayoutParams = mChildOfContent.getLayoutParams();
        viewGroupLayoutParamsHeight = viewGroupLayoutParams.height;
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int rootViewHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = rootViewHeight - usableHeight;
        // More than a quarter of the root height hidden counts as the keyboard being shown. With a
        // root of 2000 and a usable height of 1200, the difference of 800 exceeds 500, so the
        // height becomes 1200. With a usable height of 1900, the difference of 100 restores the
        // saved height.
        if (heightDifference > (rootViewHeight / 4)) {
            // keyboard probably just became visible
            viewGroupLayoutParams.height = rootViewHeight - heightDifference;
        } else {
            // keyboard probably just became hidden
            viewGroupLayoutParams.height = viewGroupLayoutParamsHeight;
        }
        mChildOfContent.requestLayout();
        // Remembered so that layout passes with an unchanged visible height skip the resize work.
        usableHeightPrevious = usableHeight;
    }
}
