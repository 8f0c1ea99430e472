/*
 * Packs one target object and an integer kind into a single callback that implements a dozen
 * listener interfaces, so each registration site builds one instance and hands it wherever one of
 * those interfaces is expected. When the library calls back, the method for that interface casts
 * the target to the type it needs. It then forwards the target, together with any callback
 * argument, to a static helper or to a method on the target. Methods that back several call sites
 * switch on kind to pick the helper, while the rest ignore kind. The creator must pair each kind
 * with a target of the matching type, because the casts are checked only when the callback fires.
 */
package androidx.core.view.inputmethod;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import autodispose2.lifecycle.LifecycleScopes;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.user.FNUserinfo;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import io.reactivex.rxjava3.functions.Predicate;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.EventListener;

public final class SwitchingCallbackAdapter implements InputConnectionCompat.OnCommitContentListener, Predicate, DaemonRequest.Callback, LoginClient.OnCompletedListener, ActivityResultCallback, ImageRequest.Callback, FNContext.IPluginHandler, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, Transformer, EventListener.Factory {
    /**
     * Fixed at construction and read only by the methods that switch on it; a value that no case
     * matches falls to that method's default branch instead of being rejected.
     */
    public final int kind;
    /**
     * Every callback forwards this object, so its runtime type must match the cast in whichever
     * method the library calls, or that call throws ClassCastException.
     */
    public final Object target;

    public SwitchingCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handlePlugin(IFNPlugin iFNPlugin) {
        // Kind 8 pairs with an Intent, 9 with an FNUserinfo and 10 with FNErrorData; any other
        // kind, for example 0, is taken as the Activity case, so the target must then be an
        // Activity.
        switch (this.kind) {
            case 8:
                FNLifecycleBroadcast.dispatchLifecycleActivityNewIntent((Intent) this.target, iFNPlugin);
                return;
            case 9:
                FNLifecycleBroadcast.dispatchExit((FNUserinfo) this.target, iFNPlugin);
                return;
            case 10:
                FNLifecycleBroadcast.dispatchReportError((FNErrorData) this.target, iFNPlugin);
                return;
            default:
                FNLifecycleBroadcast.dispatchLifecycleMainActivityCreate((Activity) this.target, iFNPlugin);
                return;
        }
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // The view-based listener of newer core releases: read access first when asked, then the
        // content goes to the view's receiver; true when the view took it.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // Any exception from the permission request is turned into a false return rather than
            // thrown, so the input method sees the content as not accepted.
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        // Wraps the single content URI in a ClipData that carries the input content's description,
        // the form the receive-content path takes.
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(),
                new ClipData.Item(inputContentInfoCompat.getContentUri()));
        // Marks the source as the input method and carries over the link URI and the extras bundle
        // unchanged.
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build();
        // performReceiveContent returns the part the view did not consume, so null means it took
        // everything; a partial or refused payload gives false.
        return ViewCompat.performReceiveContent((View) this.target, payload) == null;
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // The session event arrives as Object and is cast before it is forwarded with the target
        // logger; kind is not consulted.
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        // Kind is ignored; the result is whatever the helper returns for the target and the tested
        // item.
        return LifecycleScopes.b(this.target, obj);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Only kind 16 selects the native-component proxy; every other kind treats the target as a
        // CrashlyticsRemoteConfigListener.
        switch (this.kind) {
            case 16:
                CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kinds 18, 19 and 20 expect a coordinator, a CountDownLatch and a Runnable target; any
        // other kind expects a SuccessContinuation. The returned value becomes the result of the
        // continuation's task.
        switch (this.kind) {
            case 18:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            case 19:
                return Utils.a((CountDownLatch) this.target, task);
            case 20:
                return CrashlyticsWorker.a((Runnable) this.target, task);
            default:
                return CrashlyticsWorker.c((SuccessContinuation) this.target, task);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Kind 12 loads client metrics and 13 calls cleanUp on the event store directly, while 14
        // and every other kind go through static helpers; the returned object is the critical
        // section's result.
        switch (this.kind) {
            case 12:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 13:
                return ((EventStore) this.target).cleanUp();
            case 14:
                return Uploader.i((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    /**
     * Every Call created through this factory gets the same target listener.
     */
    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        return (EventListener) this.target;
    }

    @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        // Kind 2 expects a ContextChooseDialog target, 3 a ContextCreateDialog, and any other kind
        // a ContextSwitchDialog, each forwarded with the same Graph response.
        switch (this.kind) {
            case 2:
                ContextChooseDialog.a((ContextChooseDialog) this.target, graphResponse);
                return;
            case 3:
                ContextCreateDialog.b((ContextCreateDialog) this.target, graphResponse);
                return;
            default:
                ContextSwitchDialog.a((ContextSwitchDialog) this.target, graphResponse);
                return;
        }
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        LoginFragment.a((LoginFragment) this.target, result);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The result arrives untyped and is cast to ActivityResult; here the target must be a
        // Function1, so an instance built for this callback cannot also serve the login-completion
        // method above, which casts the same field to LoginFragment.
        LoginFragment.b((Function1) this.target, (ActivityResult) obj);
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse imageResponse) {
        // Kind is not read; the target must be a ProfilePictureView or the cast fails when the
        // image response arrives.
        ProfilePictureView.a((ProfilePictureView) this.target, imageResponse);
    }
}
