/*
 * Carries one int to each plugin through FNLifecycleBroadcast. Selectors 0 to 5 pick
 * fetch-insertion-game-info, report-online-time, do-login, float-view item click, fold float view
 * and to-cs, and every other selector picks do-pay. All fields are final, so one instance gives
 * the same dispatch to every plugin.
 */
package com.fensatec.lifecycles;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

public final class IntArgPluginHandler implements FNContext.IPluginHandler {

    public final int selector;
    public final int value;
    public IntArgPluginHandler(int value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchFetchInsertionGameInfo(value,plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchReportOnlineTime(value,plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchDoLogin(value,plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchFloatsRoundViewItemClick(value,plugin);
                    return;
                }
            case 4:
                {
                    FNLifecycleBroadcast.dispatchFoldFloatsRoundView(value,plugin);
                    return;
                }
            case 5:
                {
                    FNLifecycleBroadcast.dispatchToCs(value,plugin);
                    return;
                }
            // Any selector outside 0 to 5 reaches this case, so a mistyped value becomes a do-pay
            // dispatch with the stored int.
            default:
                {
                    FNLifecycleBroadcast.dispatchDoPay(value,plugin);
                    return;
                }
        }
    }

}
