/*
 * Application subclass that keeps its context in a static field and runs start-up work once.
 * attachBaseContext stores the base context first. onCreate then runs onApplicationCreate, which
 * sets flags and notifies FNContext, and finally logs the app's signature digests.
 */
package com.fensatec;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.fensatec.common.algorithm.SignaturesUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.game.channel.FNChannelApplication;
import com.fensatec.util.FNUtils;

public class FNApplication extends FNChannelApplication {
    private static final String TAG = FNApplication.class.getSimpleName();

    private static Context appCtx;
    private static boolean isApplicationOnCreateCalled = false;

    /**
     * Null until attachBaseContext or onApplicationCreate has stored a context.
     */
    public static Context getAppContext() {
        return appCtx;
    }

    @CallSuper
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Log.d(TAG, "attachBaseContext");
        FNApplication.appCtx = base;
    }

    /**
     * Runs once per process: the static flag turns every later call into a no-op. The passed
     * Application is stored only if no base context was saved yet.
     */
    public void onApplicationCreate(Application application) {
        // run the creation only once
        if (isApplicationOnCreateCalled) return;
        if (FNApplication.appCtx == null) {
            FNApplication.appCtx = application;
        }
        isApplicationOnCreateCalled = true;
        Log.e(TAG, "FN application created");

        // Flags are initialised before FNContext is told of the application's creation.
        FNUtils.initFlags(application);
        FNContext.getInstance().onLifecycleApplicationCreate(application);
    }

    @CallSuper
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        super.onCreate();

        onApplicationCreate(this);

        FNLog.i("Signatures MD5:" + SignaturesUtil.getMD5(this));
        FNLog.i("Signatures SHA1:" + SignaturesUtil.getSHA1(this));
        FNLog.i("Signatures SHA256:" + SignaturesUtil.getSHA256(this));
        FNLog.i("Signatures KeyHash:" + SignaturesUtil.getKeyHash(this));
    }
}
