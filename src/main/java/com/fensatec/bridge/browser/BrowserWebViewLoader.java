/*
 * Owns the single shared BrowserWebView and its lifecycle: creating it with the bridge registered,
 * parking it nearly invisible inside a RelativeLayout, loading the game URL, pausing, resuming and
 * destroying it. It also holds page-to-native notifications until onEnterGameActivity and then
 * replays them. Three flags track whether the view sits in a parent, whether the URL has been
 * loaded and whether the game activity has been entered. The usual order is initH5WebView,
 * loadGameUrl, onEnterGameActivity and removeParentViewGroup, then destroyH5WebView.
 */
package com.fensatec.bridge.browser;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fensatec.bridge.R;
import com.fensatec.common.log.FNLog;

import java.util.Iterator;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class BrowserWebViewLoader {
    private static final String TAG = "H5WebViewLoader";

    private static BrowserWebViewLoader instance;

    private BrowserWebView browserWebView;
    private boolean inParentViewGroup; // 是否在父节点中
    private boolean isLoadUrl; // 是否加载了链接
    private boolean isEnterGameActivity; // 是否进入Game界面
    /**
     * Filled from the JavaScript thread through addJsNotifyQueue and drained on the UI thread;
     * LinkedBlockingDeque allows this concurrent adding and iterator removal.
     */
    private final BlockingDeque<Runnable> jsNotifyQueue = new LinkedBlockingDeque<>();

    public static BrowserWebViewLoader getInstance() {
        if (instance == null) {
            instance = new BrowserWebViewLoader();
        }
        return instance;
    }

    private BrowserWebViewLoader() {
        inParentViewGroup = false;
        isLoadUrl = false;
        isEnterGameActivity = false;
    }

    /**
     * An existing view is returned unchanged, so the context only matters on the first call after
     * construction or destroyH5WebView, and the bridge is registered once per view.
     */
    public BrowserWebView initH5WebView(Context context) {
        if (browserWebView != null) {
            return browserWebView;
        }

        browserWebView = new BrowserWebView(context);
        browserWebView.addJavascriptInterface(BrowserBridge.getInstance(), BrowserBridge.BROWSER_API_NAME);
        return browserWebView;
    }

    public boolean initH5WebView(Context context, RelativeLayout parentViewGroup) {
        initH5WebView(context);
        return addParentViewGroup(parentViewGroup);
    }

    public void onPauseH5WebView() {
        if (browserWebView == null) {
            return;
        }
        browserWebView.onPause();
    }

    public void onResumeH5WebView() {
        if (browserWebView == null) {
            return;
        }
        browserWebView.onResume();
    }

    /**
     * The flag is set before the early returns, so later page notifications go straight to the UI
     * thread even when there is nothing to replay; destroyH5WebView never clears it.
     */
    public void onEnterGameActivity() {
        isEnterGameActivity = true;

        if (browserWebView == null) {
            return;
        }

        if (jsNotifyQueue.isEmpty()) {
            return;
        }

        browserWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each runnable is removed right after it runs, in the order it was queued.
                Iterator<Runnable> it = jsNotifyQueue.iterator();
                while (it.hasNext()) {
                    Runnable next = it.next();
                    next.run();
                    it.remove();
                }
            }
        }, 200L);
    }

    public void destroyH5WebView() {
        // The queue is cleared even when no view exists.
        jsNotifyQueue.clear();
        if (browserWebView == null) {
            return;
        }

        browserWebView.destroy();
        browserWebView = null;
        isLoadUrl = false;
        inParentViewGroup = false;
    }

    public boolean addParentViewGroup(RelativeLayout parentViewGroup) {
        if (browserWebView == null) {
            return false;
        }
        // At alpha 0.01 the view is still attached and drawn but is almost invisible;
        // removeParentViewGroup sets it back to 1.
        browserWebView.setAlpha(0.01f);

        DisplayMetrics display = parentViewGroup.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        // Example: a 1080x2400 display gives a 108x240 box, centered horizontally at the bottom;
        // index 0 puts it behind the other children.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 10, height / 10);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentViewGroup.addView(browserWebView, 0, layoutParams);
        inParentViewGroup = true;
        return true;
    }

    public void removeParentViewGroup() {
        if (!inParentViewGroup) { // 如果不在父节点里面,则不处理
            return;
        }

        if (browserWebView == null) {
            return;
        }

        // If the view is not fully on screen when it is removed, isLoadUrl is cleared so the next
        // loadGameUrl loads the URL again.
        if (!checkFullVisible()) {
            isLoadUrl = false;
        }
        ((ViewGroup) browserWebView.getParent()).removeView(browserWebView);
        browserWebView.setAlpha(1);
        inParentViewGroup = false;
    }

    public BrowserWebView getH5WebView() {
        return browserWebView;
    }

    public boolean isEnterGameActivity() {
        return isEnterGameActivity;
    }

    public void loadGameUrl() {
        if (browserWebView == null) {
            return;
        }

        // A page that is already loaded is only resumed, not reloaded.
        if (isLoadUrl) {
            browserWebView.onResume();
            return;
        }

        Context context = browserWebView.getContext();
        // The game address comes from the string resource fn_game_h5_main_link.
        String h5GameUrl = context.getString(R.string.fn_game_h5_main_link);
        browserWebView.loadUrl(h5GameUrl);
        FNLog.i(TAG, "h5GameUrl:" + h5GameUrl);
        isLoadUrl = true;
    }

    public void addJsNotifyQueue(Runnable runnable) {
        jsNotifyQueue.add(runnable);
    }

    /**
     * is WebView full view
     *
     * @return true if WebView is full view.
     */
    public boolean checkFullVisible() {
        // getGlobalVisibleRect returns false when no part of the view is visible; otherwise the
        // clipped size must equal the full size, so a 108x240 view clipped to 108x200 gives false.
        if (browserWebView == null) {
            return false;
        }

        Rect rect = new Rect();
        boolean localVisibleRect = browserWebView.getGlobalVisibleRect(rect);
        if (!localVisibleRect) {
            return false;
        }

        return rect.width() == browserWebView.getWidth() && rect.height() == browserWebView.getHeight();
    }
}
