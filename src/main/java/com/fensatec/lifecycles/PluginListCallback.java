/*
 * Holds one list and serves two separate callbacks: a finished file download passes the file and
 * the list to ModelManager's task handler, and a plugin supplied through FNContext gets the list
 * via FNLifecycleBroadcast.dispatchPriceList.
 */
package com.fensatec.lifecycles;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;

import java.io.File;
import java.util.List;

public final class PluginListCallback implements FileDownloadTask.Callback, FNContext.IPluginHandler {
    /**
     * Both callbacks receive this same list, and neither reassigns it.
     */
    public final List items;

    public PluginListCallback(List items) {
        this.items = items;
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        ModelManager.TaskHandler.Companion.a(this.items, file);
    }

    @Override // com.fensatec.FNContext.IPluginHandler
    public final void handlePlugin(IFNPlugin impl) {
        FNLifecycleBroadcast.dispatchPriceList(this.items, impl);
    }
}
