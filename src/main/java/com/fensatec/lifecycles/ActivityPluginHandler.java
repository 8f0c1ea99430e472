/*
 * Packages one activity lifecycle event so it can be sent to each plugin. The constructor fixes
 * the activity, a selector and a flag, and handlePlugin passes that activity and flag, with the
 * plugin it receives, to the FNLifecycleBroadcast dispatch method the selector picks. Selectors 0
 * to 5 pick resume, stop, destroy, start, back-pressed and pause, and any other value picks
 * restart. All fields are final, so one instance can be handed to many plugins in turn and sends
 * the same event to each.
 */
package com.fensatec.lifecycles;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class ActivityPluginHandler implements FNContext.IPluginHandler {

    /**
     * Fixed when the object is built; it decides which dispatch method handlePlugin calls for
     * every plugin.
     */
    public final int selector;
    public final Activity activity;
    public final boolean shouldAdjusted;
    /**
     * The constructor order is (activity, selector, shouldAdjusted), which differs from the field order.
     */
    public ActivityPluginHandler(Activity activity, int selector, boolean shouldAdjusted) {
        this.selector = selector;
        this.activity = activity;
        this.shouldAdjusted = shouldAdjusted;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchActivityResume(activity,shouldAdjusted,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchActivityStop(activity,shouldAdjusted,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchActivityDestroy(activity,shouldAdjusted,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchActivityStart(activity,shouldAdjusted,plugin);
                    return;
                }
            case 4:
                {
                    FNLifecycleBroadcast.dispatchActivityBackPressed(activity,shouldAdjusted,plugin);
                    return;
                }
            case 5:
                {
                    FNLifecycleBroadcast.dispatchActivityPause(activity,shouldAdjusted,plugin);
                    return;
                }
            // Every selector outside 0 to 5, including negatives and 6 or more, ends here. An
            // unexpected value sends a restart event rather than being rejected.
            default:
                {
                    FNLifecycleBroadcast.dispatchActivityRestart(activity,shouldAdjusted,plugin);
                    return;
                }
        }
    }

}
