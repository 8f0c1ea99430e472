/*
 * Holds two objects and a kind so that one class can serve six callback interfaces, each method
 * casting source and target to the types its helper expects and forwarding them along with any
 * callback argument. Only execute reads kind; the other methods forward unconditionally, so an
 * instance built for one interface throws ClassCastException if it is invoked through another
 * whose casts its objects do not fit.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import autodispose2.lifecycle.LifecycleScopes;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.reactivex.rxjava3.functions.Predicate;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import kotlinx.coroutines.Deferred;

public final class ResolverDispatcher implements CallbackToFutureAdapter.Resolver, Predicate, ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, FNContext.IPluginHandler, SynchronizationGuard.CriticalSection {
    /**
     * Read only by execute: 5 passes the target as an Iterable, and any other value passes it as a
     * Map.
     */
    public final int kind;
    public final Object source;
    public final Object target;

    public ResolverDispatcher(Object source, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Under the Resolver contract, whatever the helper returns serves as the completer's debug
        // tag.
        return CoroutineAdapterKt.a((Deferred) this.source, this.target, completer);
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        return LifecycleScopes.a((Comparator) this.source, this.target, obj);
    }

    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        CodelessManager.a((FetchedAppSettings) this.source, (String) this.target);
    }

    @Override
    public final void handlePlugin(IFNPlugin iFNPlugin) {
        // The ad status and the String target are forwarded together with the plugin passed in;
        // kind is ignored.
        FNLifecycleBroadcast.dispatchShowAdStatus((FNAdStatus) this.source, (String) this.target, iFNPlugin);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 5:
                return Uploader.g((Uploader) this.source, (Iterable) this.target);
            default:
                return Uploader.c((Uploader) this.source, (Map) this.target);
        }
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        // The downloaded file is forwarded along with the handler and the model captured at
        // construction.
        ModelManager.TaskHandler.Companion.b((ModelManager.TaskHandler) this.source, (Model) this.target, file);
    }
}
