/*
 * Carries two ints, in order, to each plugin through FNLifecycleBroadcast. Selector 0 sends them
 * as a red-point setting for the floating round view, and any other selector sends them to
 * dispatchPay.
 */
package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class IntPairPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final int first;
    public final int second;
    public IntPairPluginHandler(int first, int second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchSetFloatsRoundViewRedPoint(first,second,plugin);
                    return;
                }
            // Every nonzero selector, not only 1, reaches the pay dispatch with first and second
            // in the order they were given to the constructor.
            default:
                {
                    FNLifecycleBroadcast.dispatchPay(first,second,plugin);
                    return;
                }
        }
    }

}
