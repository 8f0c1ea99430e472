/*
 * Sends an object and a flag to each plugin. The selector also fixes the object's type: 0 casts it
 * to String for a bind-account dispatch, and any other value casts it to Context for an
 * activity-attach dispatch. A wrong type fails with ClassCastException inside handlePlugin, not
 * when the object is built. A null target passes either cast.
 */
package com.fensatec.lifecycles;

import android.content.Context;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class ObjectPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final Object target;
    public final boolean flag;
    public ObjectPluginHandler(int selector, Object target, boolean flag) {
        this.selector = selector;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchBindAccount((String)target,flag,plugin);
                    return;
                }
            default:
                {
                    FNLifecycleBroadcast.dispatchActivityAttach((Context)target,flag,plugin);
                    return;
                }
        }
    }

}
