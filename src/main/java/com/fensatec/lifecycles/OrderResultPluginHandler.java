/*
 * Sends one order result to each plugin through FNLifecycleBroadcast. Selectors 0 to 3 pick
 * pay-fail, pay-canceled, order and settle, and any other value picks order-status-changed. The
 * same result object goes to every plugin the handler is applied to.
 */
package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.purchase.FNOrderResult;

public final class OrderResultPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final FNOrderResult result;
    public OrderResultPluginHandler(FNOrderResult result, int selector) {
        this.selector = selector;
        this.result = result;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchPayFail(result,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchPayCanceled(result,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchOrder(result,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchSettle(result,plugin);
                    return;
                }
            // Every selector outside 0 to 3 reaches here, so an unexpected value is reported as an
            // order-status change.
            default:
                {
                    FNLifecycleBroadcast.dispatchOrderStatusChanged(result,plugin);
                    return;
                }
        }
    }

}
