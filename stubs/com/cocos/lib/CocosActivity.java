/*
 * Stand-in for the Cocos engine's com.cocos.lib.CocosActivity (the engine is not served): a plain
 * Activity that puts mSurfaceView in a FrameLayout as its content, as FNCocosActivity uses it. It
 * has no renderer and no script engine.
 */
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    protected SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        frameLayout.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
    }
}
