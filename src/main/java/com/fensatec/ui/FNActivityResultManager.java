/*
 * Singleton that forwards activity results to a single registered handler.
 * setActivityResultHandler replaces any earlier handler. onActivityResult passes requestCode,
 * resultCode and data through unchanged. The result is dropped if no handler was set or after
 * emptyActivityResultHandler. The holder class creates the instance when getInstance is first
 * called.
 */
package com.fensatec.ui;

import android.content.Intent;

import com.fensatec.protocol.IFNActivityResult;

public class FNActivityResultManager {

    private IFNActivityResult activityResultHandler;

    private FNActivityResultManager() {
    }

    public static FNActivityResultManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void emptyActivityResultHandler() {
        this.activityResultHandler = null;
    }

    /**
     * Must be called from the host activity's own onActivityResult for results to reach the
     * handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (this.activityResultHandler != null) {
            this.activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setActivityResultHandler(IFNActivityResult activityResultHandler) {

        this.activityResultHandler = activityResultHandler;
    }

    public static class SingletonHolder {
        private static final FNActivityResultManager INSTANCE = new FNActivityResultManager();

        private SingletonHolder() {
        }
    }
}
