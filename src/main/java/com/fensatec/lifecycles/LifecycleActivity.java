package com.fensatec.lifecycles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * Base of the game's launcher activity. It forwards the events the activity lifecycle callbacks do
 * not see (attach, touch, results, new intents, restart, focus and back) to FNLifecycleBroadcast,
 * as FNCocosActivity and BrowserActivity do.
 */
public class LifecycleActivity extends Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Listeners are notified before the base context is attached.
        FNLifecycleBroadcast.getInstance().onActivityAttach(newBase, true);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        FNLifecycleBroadcast.getInstance().onActivityDispatchTouchEvent(this, ev, true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // must store the new intent unless getIntent() will return the old one
        setIntent(intent);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityNewIntent(intent);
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
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        FNLifecycleBroadcast.getInstance().onTopResumedActivityChanged(isTopResumedActivity, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        FNLifecycleBroadcast.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
