/*
 * Base Activity that makes every subclass window full screen, with navigation hidden, right after
 * creation. Its other lifecycle overrides only call super.
 */
package com.fensatec;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class FNBaseActivity extends Activity {
    private static String Tag = "FNBaseActivity";

    private void bgMaskFullScreenAdapter() {
        Log.d(Tag, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // On API 28 and above the layout attributes take the short-edges cutout mode and are
        // written back. Below that level the window drops the title and sets the fullscreen flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            // requestFeature takes effect only before content is added, so this method must run
            // before a subclass calls setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A stable full-screen layout with the navigation bar hidden is applied on every API
        // level.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide navigation bar
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, and the window is adjusted before a subclass's own code that
        // follows its super call.
        super.onCreate(savedInstanceState);
        // 黑边适配
        bgMaskFullScreenAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
