/*
 * Cocos game activity that forwards lifecycle, touch, result and permission callbacks to
 * FNLifecycleBroadcast and shows a splash image while the game surface's container is hidden.
 * onCreate first ensures CocosBridge exists so the script callback is registered, then runs
 * CocosActivity.onCreate, then showSplash sets the window background and hides the container. The
 * container becomes visible again when a script sends init or login, through CocosBridge calling
 * setLayoutVisibility, or through the 5 second fallback in showSplash. fnSplashPicResId is shared
 * between both paths: when no splash resource exists it stays non-positive and setLayoutVisibility
 * does nothing.
 */
package com.fensatec.bridge.cocos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cocos.lib.CocosActivity;
import com.fensatec.bridge.util.BridgeUtils;
import com.fensatec.common.data.ResourceUtil;
import com.fensatec.lifecycles.FNLifecycleBroadcast;

public class FNCocosActivity extends CocosActivity implements ILayoutVisibility {

    /**
     * Id of raw fn_splash_pic, set by showSplash. Zero or less means there is no splash, which
     * turns setLayoutVisibility into a no-op.
     */
    private int fnSplashPicResId = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Listeners get the incoming context before the superclass attaches it.
        FNLifecycleBroadcast.getInstance().onActivityAttach(newBase, true);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported before normal dispatch; the return value comes only from the
        // superclass.
        FNLifecycleBroadcast.getInstance().onActivityDispatchTouchEvent(this, ev, true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The script callback is registered here, before CocosActivity.onCreate runs.
        CocosBridge.getInstance();
        super.onCreate(savedInstanceState);
        // showSplash reads mSurfaceView's parent, so it runs after super.onCreate.
        showSplash();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity" , "onLifecycleActivityRestart");
        // Lets later getIntent calls return this intent instead of the one that launched the
        // activity.
        setIntent(intent);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityNewIntent(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FNLifecycleBroadcast.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        FNLifecycleBroadcast.getInstance().onLifecycleActivityRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        FNLifecycleBroadcast.getInstance().onTopResumedActivityChanged(isTopResumedActivity, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置 CocosSurfaceView 所在容器是否可见（仅在有闪屏图时生效）
     *
     * @param isVisible 是否可见
     */
    @Override
    public void setLayoutVisibility(final boolean isVisible) {
        // With no splash image the container was never hidden, so there is nothing to show or
        // hide.
        if (fnSplashPicResId <= 0) {
            return;
        }
        ViewGroup container = (ViewGroup) mSurfaceView.getParent();
        // The change lands 180 ms after the call; for example, a login message at time t shows the
        // container at t+180 ms. Each call posts its own runnable, so calls made close together
        // take effect in call order.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }, 180L);
    }

    /**
     * 显示闪屏图
     * 以闪屏图作为窗口背景，并在游戏画面显示前隐藏 CocosSurfaceView 所在容器
     */
    public void showSplash() {
        // 尝试解析 R.raw.fn_splash_pic
        fnSplashPicResId = ResourceUtil.getIdByName(this, "fn_splash_pic", "raw");
        // With no splash resource, the background and the container are left untouched and no
        // timers are posted.
        if (fnSplashPicResId <= 0) {
            return;
        }
        // 生成背景图
        Bitmap splashBitmap = BridgeUtils.makeBackgroundBitmap(this, fnSplashPicResId);
        // 设置给 activity 背景
        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), splashBitmap));

        // 在关闭闪屏图前，隐藏 CocosSurfaceView
        ViewGroup container = (ViewGroup) mSurfaceView.getParent();
        // INVISIBLE rather than GONE keeps the container's space in the layout while it is hidden.
        container.setVisibility(View.INVISIBLE);


        // The optional second image is looked up only after the first splash is confirmed.
        int fnSplashPicResId1 = ResourceUtil.getIdByName(FNCocosActivity.this, "fn_splash_pic1", "raw");
        // 若存在 R.raw.fn_splash_pic1，2 秒后切换为第二张闪屏图
        if (fnSplashPicResId1 > 0){
            // The background swaps 2000 ms after showSplash, whether or not the container has
            // already been shown.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 生成背景图
                    Bitmap splashBitmap1 = BridgeUtils.makeBackgroundBitmap(FNCocosActivity.this, fnSplashPicResId1);
                    // 设置给 activity 背景
                    getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), splashBitmap1));
                }
            }, 2000);
        }

        // 兜底：5 秒后显示 CocosSurfaceView
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fallback at 5000 ms: shows the container even if no init or login message has
                // arrived; if one already did, this just sets VISIBLE again.
                container.setVisibility(View.VISIBLE);
            }
        }, 5000L);
    }
}
