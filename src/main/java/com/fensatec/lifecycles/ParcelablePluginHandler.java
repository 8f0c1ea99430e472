/*
 * Sends an activity, a Parcelable and a flag to each plugin. The selector decides how the
 * Parcelable is cast: 0 casts it to Bundle for activity-create, 1 to MotionEvent for
 * dispatch-touch-event, and any other value to Intent for new-intent. A mismatched type throws
 * ClassCastException only when handlePlugin runs. A null parcel passes the cast, as with a create
 * that has no saved state.
 */
package com.fensatec.lifecycles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class ParcelablePluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final Activity activity;
    /**
     * Declared as Parcelable because Bundle, MotionEvent and Intent all implement it, so one field
     * can hold whichever one the selector expects.
     */
    public final Parcelable parcel;
    public final boolean shouldAdjusted;
    public ParcelablePluginHandler(Activity activity, Parcelable parcel, boolean shouldAdjusted, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.parcel = parcel;
        this.shouldAdjusted = shouldAdjusted;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchActivityCreate(activity,(Bundle)parcel,shouldAdjusted,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchActivityDispatchTouchEvent(activity,(MotionEvent)parcel,shouldAdjusted,plugin);
                    return;
                }
            default:
                {
                    FNLifecycleBroadcast.dispatchActivityNewIntent(activity,(Intent)parcel,shouldAdjusted,plugin);
                    return;
                }
        }
    }

}
