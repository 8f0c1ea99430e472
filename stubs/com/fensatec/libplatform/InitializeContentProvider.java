/*
 * Stand-in for the floating-window platform module's start (its SDK is not on this machine): like
 * the other modules' providers it registers its factory, whose provider is the platform stand-in.
 */
package com.fensatec.libplatform;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("provider", "platform provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(fnContext -> new PlatformProvider(fnContext));
        return super.onCreate();
    }
}
