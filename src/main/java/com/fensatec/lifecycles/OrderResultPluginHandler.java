package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.purchase.FNOrderResult;

/**
 * Carries an FNOrderResult to one of five dispatchers picked by selector, applied once for each
 * plugin.
 */
public final class OrderResultPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final FNOrderResult result;
    public OrderResultPluginHandler(FNOrderResult result_, int selector_) {
        selector = selector_;
        this.result = result_;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        int selector_ = selector;
        FNOrderResult result_ = this.result;
        // 0 means fail, 1 canceled, 2 order and 3 settle. Every other selector reaches
        // dispatchOrderStatusChanged.
        switch (selector_) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchPayFail(result_,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchPayCanceled(result_,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchOrder(result_,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchSettle(result_,plugin);
                    return;
                }
            default:
                {
                    FNLifecycleBroadcast.dispatchOrderStatusChanged(result_,plugin);
                    return;
                }
        }
    }

}
