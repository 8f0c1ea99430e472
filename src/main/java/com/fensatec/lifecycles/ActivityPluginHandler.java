package com.fensatec.lifecycles;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

/**
 * Carries an activity and a flag to one of seven per-activity dispatchers chosen by selector.
 */
public final class ActivityPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final Activity activity;
    public final boolean flag;
    /**
     * The constructor order is (activity, selector, flag), which differs from the field order.
     */
    public ActivityPluginHandler(Activity activity, int selector, boolean flag) {
        this.selector = selector;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        // The numbering is not lifecycle order: 0 resume, 1 stop, 2 destroy, 3 start, 4 back
        // pressed, 5 pause. Every other value, 6 included, goes to restart.
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchActivityResume(activity,flag,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchActivityStop(activity,flag,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchActivityDestroy(activity,flag,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchActivityStart(activity,flag,plugin);
                    return;
                }
            case 4:
                {
                    FNLifecycleBroadcast.dispatchActivityBackPressed(activity,flag,plugin);
                    return;
                }
            case 5:
                {
                    FNLifecycleBroadcast.dispatchActivityPause(activity,flag,plugin);
                    return;
                }
            default:
                {
                    FNLifecycleBroadcast.dispatchActivityRestart(activity,flag,plugin);
                    return;
                }
        }
    }

}
