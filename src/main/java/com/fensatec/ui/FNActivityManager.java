/*
 * Process-wide singleton that decides which Activity the SDK uses. A handler set through
 * setActivityHandler takes precedence. Until one is set, or after emptyActivityHandler clears it,
 * getActivity falls back to the game activity held by FNContext. The holder class creates the
 * instance when getInstance is first called.
 */
package com.fensatec.ui;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.protocol.IFNActivity;

public class FNActivityManager {

    private IFNActivity activityHandler;

    private FNActivityManager() {
    }

    public static FNActivityManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void emptyActivityHandler() {
        this.activityHandler = null;
    }

    public Activity getActivity() {

        if (this.activityHandler != null) {
            return this.activityHandler.getActivity();
        }

        return FNContext.getInstance().getGameActivity();
    }

    public void setActivityHandler(IFNActivity activityHandler) {

        this.activityHandler = activityHandler;
    }

    public static class SingletonHolder {
        private static final FNActivityManager INSTANCE = new FNActivityManager();

        private SingletonHolder() {
        }
    }
}
