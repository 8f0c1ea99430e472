/*
 * Carries one boolean to each plugin through FNLifecycleBroadcast. Selector 0 sends it as a
 * window-focus change, and any other selector sends it as a privacy-authorization result.
 */
package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class BooleanPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final boolean flag;
    public BooleanPluginHandler(boolean flag, int selector) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchWindowFocusChanged(flag,plugin);
                    return;
                }
            // Any nonzero selector lands here, not only 1, so a wrong value becomes a
            // privacy-authorization dispatch.
            default:
                {
                    FNLifecycleBroadcast.dispatchPrivacyAuthorization(flag,plugin);
                    return;
                }
        }
    }

}
