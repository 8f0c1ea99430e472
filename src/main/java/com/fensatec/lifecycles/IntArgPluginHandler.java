package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

/**
 * Deferred call carrying one int. handlePlugin passes value to the dispatcher that selector picks,
 * once for each plugin it is given.
 */
public final class IntArgPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final int value;
    /**
     * The constructor order is (value, selector), the reverse of the field order.
     */
    public IntArgPluginHandler(int value_, int selector_) {
        selector = selector_;
        this.value = value_;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        int selector_ = selector;
        int value_ = this.value;
        // Selectors 0 to 5 map to fixed dispatchers. Any other value, including negatives, goes to
        // dispatchDoPay.
        switch (selector_) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchFetchInsertionGameInfo(value_,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchReportOnlineTime(value_,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchDoLogin(value_,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchFloatsRoundViewItemClick(value_,plugin);
                    return;
                }
            case 4:
                {
                    FNLifecycleBroadcast.dispatchFoldFloatsRoundView(value_,plugin);
                    return;
                }
            case 5:
                {
                    FNLifecycleBroadcast.dispatchToCs(value_,plugin);
                    return;
                }
            default:
                {
                    FNLifecycleBroadcast.dispatchDoPay(value_,plugin);
                    return;
                }
        }
    }

}
