/*
 * Hosts an H5 game in a full-screen activity. onCreate sets up an immersive, cutout-aware window
 * that keeps the screen on and shows a splash bitmap as its background. It then puts the WebView
 * owned by the BrowserWebViewLoader singleton into a RelativeLayout and asks the loader to load
 * the game URL. Resume, pause and destroy are forwarded to that loader, so the WebView follows the
 * activity's lifecycle. When the loading-UI flag is on, an FNProgressDialog stays up and the
 * layout stays almost transparent until setWebLayoutAlpha, from ILayoutAlpha, receives an alpha
 * above 0.1.
 */
package com.fensatec.herojourney.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fensatec.bridge.browser.BrowserWebView;
import com.fensatec.bridge.browser.BrowserWebViewLoader;
import com.fensatec.bridge.browser.ILayoutAlpha;
import com.fensatec.bridge.util.BridgeUtils;
import com.fensatec.bridge.util.NativeShareUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.herojourney.android.widget.loading.FNProgressDialog;
import com.fensatec.lifecycles.LifecycleActivity;

/**
 * @brief H5活动
 * @details 管理H5游戏的生命周期
 */
public class CocosGameActivity extends LifecycleActivity implements ILayoutAlpha {
    
    /**
     * Tag used by every FNLog call in this activity.
     */
    static final String TAG = "H5GameActivity";
    
    /**
     * Root container for the WebView and the view whose alpha setWebLayoutAlpha changes; it is
     * null until onCreate, so that method returns early before then.
     */
    private RelativeLayout mainLayout;
    
    /**
     * Created only when fn_h5_show_loading_ui is true; otherwise it stays null and the null checks
     * in onDestroy and setWebLayoutAlpha skip it.
     */
    private FNProgressDialog progressDialog;

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        FNLog.d(TAG, "onTopResumedActivityChanged >> isTopResumedActivity:" + isTopResumedActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained, putting the immersive flags back after another window
        // such as a dialog held focus.
        if (hasFocus) {
            hideSystemUi(getWindow());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FNLog.d(TAG, "onRequestPermissionsResult >>");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bars are hidden again on every touch before normal dispatch, and the event is still
        // passed on unchanged.
        hideSystemUi(getWindow());
        return super.dispatchTouchEvent(ev);
    }

    /**
     *  Based on your design, if you do not want to have a navigation bar or a status bar,
     *  you can set the corresponding flags to achieve full-screen effect.
     */
    public void hideSystemUi(Window window) {
        // A null window returns without changing anything.
        if (window == null)
            return;
        // IMMERSIVE_STICKY with HIDE_NAVIGATION lets a swipe reveal the bars only briefly, and the
        // LAYOUT_ flags lay content out as if the bars were absent. These flags replace the
        // narrower set that onCreate applies.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLog.d(TAG, "onActivityResult >> requestCode:"+requestCode+" resultCode:"+resultCode);
        // Every activity result is forwarded to NativeShareUtil so that share flows receive their
        // callbacks here.
        NativeShareUtil.onActivityResult(requestCode, resultCode, data);
    }
    
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Window window = this.getWindow();
        // On API 28 and above, content may extend into the cutout on the short edges.
        // requestFeature must run before content is created, which is why all window setup comes
        // before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } else {
            //  如果在 Android P 版本(API 28)以下，则不能将应用内容绘制到刘海屏上面，必须添加下面的逻辑
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The translucent surface format lets the window carry alpha, so the splash background
        // shows through while the layout sits at alpha 0.01.
        window.setFormat(PixelFormat.TRANSLUCENT);

        //  用于设置全屏布局时底部虚拟按钮列的颜色
        //  Set the color of the bottom virtual button column when setting the full screen layout
        window.setNavigationBarColor(getResources().getColor(android.R.color.black));

        //  隐藏底部导航栏
        //  Hide the bottom navigation bar
        View decorView = window.getDecorView();
        // This is the initial navigation hiding; hideSystemUi later overwrites these flags with
        // the full immersive set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The keyboard starts hidden, and the window resizes when it is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Keeps the display awake while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        
        //  获取一张splash图片作为背景图
        Bitmap bgBitmap = BridgeUtils.makeBackgroundBitmap(this, R.raw.splash_blyx);
        // The splash image, decoded from a raw resource, becomes the window background behind the
        // layout.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
        
        //  create a main layout.
        mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // The loader singleton owns this WebView; getH5WebView returns the same instance later and
        // destroyH5WebView releases it.
        BrowserWebView h5WebView = BrowserWebViewLoader.getInstance().initH5WebView(this);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(h5WebView, webViewParams);
        // Starting at 0.01 keeps the dialog open, because setWebLayoutAlpha only dismisses it
        // above 0.1.
        if (getResources().getBoolean(R.bool.fn_h5_show_loading_ui)) {
            progressDialog = new FNProgressDialog(this);
            progressDialog.show();
            setWebLayoutAlpha(0.01f);
        }
        
        // The content view is set before the loader loads the game URL and is told the game
        // activity was entered.
        setContentView(mainLayout);
        
        //  加载游戏页面
        BrowserWebViewLoader.getInstance().loadGameUrl();
        
        //  进入游戏活动
        BrowserWebViewLoader.getInstance().onEnterGameActivity();
    }
    
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        FNLog.d(TAG, "onNewIntent >>");
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        FNLog.d(TAG, "onRestart >>");
    }

    @Override
    public void onResume() {
        super.onResume();
        FNLog.d(TAG, "onResume >>");
        // Forwarded after super.onResume so the WebView resumes together with the activity.
        BrowserWebViewLoader.getInstance().onResumeH5WebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        FNLog.d(TAG, "onPause >>");
        // Forwarded so the WebView pauses together with the activity.
        BrowserWebViewLoader.getInstance().onPauseH5WebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FNLog.d(TAG, "onDestroy >>");
        // A dialog that is still showing is dismissed before the loader destroys the WebView.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        BrowserWebViewLoader.getInstance().destroyH5WebView();
    }
    
    @Override
    public void onBackPressed() {
        BrowserWebView h5WebView = BrowserWebViewLoader.getInstance().getH5WebView();
        // Back goes through the WebView history only when the view exists, is visible and has
        // history. Otherwise the exit dialog is shown, and super.onBackPressed is never called.
        if (h5WebView != null && h5WebView.getVisibility() == View.VISIBLE && h5WebView.canGoBack()) {
            h5WebView.goBack();
        } else {
            //  显示退出游戏对话框
            BridgeUtils.showExitDialog(this);
        }
    }

    @Override
    public void setWebLayoutAlpha(float alpha) {
        // Calls made before onCreate built the layout are ignored.
        if (mainLayout == null) {
            return;
        }
        float oldAlpha = mainLayout.getAlpha();
        // An unchanged alpha returns before either step below.
        if (oldAlpha == alpha) {
            return;
        }
        // Only 1.0 and 0.01 are applied to the layout. For example, 0.5 leaves the layout at 0.01
        // but still dismisses the dialog, because 0.5 is above 0.1.
        if (alpha == 1.0f || alpha == 0.01f) {
            mainLayout.setAlpha(alpha);
        }
        // Any alpha above 0.1 closes a showing dialog; 1.0 both makes the layout opaque and closes
        // it.
        if (alpha > 0.1f & progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
