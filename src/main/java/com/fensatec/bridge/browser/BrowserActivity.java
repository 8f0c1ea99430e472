/*
 * Forwards some Android lifecycle callbacks to the shared FNLifecycleBroadcast singleton: activity
 * results, new intents, permission results, restart, top-resumed changes and window focus. Each of
 * these calls the superclass first. The create, destroy, pause, resume, start and stop callbacks
 * only call the superclass and forward nothing.
 */
package com.fensatec.bridge.browser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fensatec.lifecycles.FNLifecycleBroadcast;

public class BrowserActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners get the same request code, result code and intent that the superclass
        // received.
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "onLifecycleActivityRestart");
        setIntent(intent); //must store the new intent unless getIntent() will return the old one
        // Forwarded after setIntent, so a listener that reads getIntent() sees this new intent.
        FNLifecycleBroadcast.getInstance().onLifecycleActivityNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission and grant arrays are passed through as received, matched by index.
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
    public void onTopResumedActivityChanged(boolean topResumedActivity) {
        super.onTopResumedActivityChanged(topResumedActivity);
        // The top-resumed flag is forwarded with a fixed second argument of true, whose meaning is
        // defined by FNLifecycleBroadcast.
        FNLifecycleBroadcast.getInstance().onTopResumedActivityChanged(topResumedActivity, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(hasFocus);
    }
}
