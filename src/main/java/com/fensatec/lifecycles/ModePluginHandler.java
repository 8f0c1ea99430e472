/*
 * Serves two roles with a single int selector. As a plugin handler, it sends one argument-free
 * event to each plugin through FNLifecycleBroadcast. As a Firebase
 * LibraryVersionComponent.VersionExtractor, it turns a context into a version string through
 * FirebaseCommonRegistrar. The two switches read the same field but do not share numbering.
 * extract singles out 28, while handlePlugin names cases 0 to 26 and sends everything else, 28
 * included, to the account-request-finished dispatch.
 */
package com.fensatec.lifecycles;

import android.content.Context;

import com.fensatec.FNContext;
import com.fensatec.broadcast.IFNPlugin;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class ModePluginHandler implements FNContext.IPluginHandler, LibraryVersionComponent.VersionExtractor {

    /**
     * Decides both which event handlePlugin sends and which FirebaseCommonRegistrar method extract
     * calls.
     */
    public final int selector;

    public ModePluginHandler(int selector) {
        this.selector = selector;
    }

    /**
     * The argument is cast to Context, so anything else fails with ClassCastException. Selector 28
     * calls b and every other value calls c.
     */
    @Override
    public String extract(Object context) {
        switch (selector) {
            case 28:
                {
                    return FirebaseCommonRegistrar.b((Context)context);
                }
            default:
                {
                    return FirebaseCommonRegistrar.c (( Context ) context);
                }
        }
    }

    /**
     * Case numbers are not grouped by meaning; for example, the activity lifecycle events sit at
     * 0, 6, 9, 10, 19 and 20. Renumbering an existing case changes what every already-built
     * instance with that selector sends, so a new event needs an unused number.
     */
    @Override
    public final void handlePlugin(IFNPlugin plugin) {
        switch (selector) {
            case 0:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityStart(plugin);
                    return;
                }
            case 1:
                {
                    FNLifecycleBroadcast.dispatchLoadingComplete(plugin);
                    return;
                }
            case 2:
                {
                    FNLifecycleBroadcast.dispatchLifecycleApplicationCreate(plugin);
                    return;
                }
            case 3:
                {
                    FNLifecycleBroadcast.dispatchPlayerLogin(plugin);
                    return;
                }
            case 4:
                {
                    FNLifecycleBroadcast.dispatchAppUpdate(plugin);
                    return;
                }
            case 5:
                {
                    FNLifecycleBroadcast.dispatchPreLoadRewardVideo(plugin);
                    return;
                }
            case 6:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityStop(plugin);
                    return;
                }
            case 7:
                {
                    FNLifecycleBroadcast.dispatchAntiAddictBan(plugin);
                    return;
                }
            case 8:
                {
                    FNLifecycleBroadcast.dispatchBackPressed(plugin);
                    return;
                }
            case 9:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityPause(plugin);
                    return;
                }
            case 10:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityCreate(plugin);
                    return;
                }
            case 11:
                {
                    FNLifecycleBroadcast.dispatchSelServer(plugin);
                    return;
                }
            case 12:
                {
                    FNLifecycleBroadcast.dispatchLifecycleLaunchActivityDestroy(plugin);
                    return;
                }
            case 13:
                {
                    FNLifecycleBroadcast.dispatchAntiAddictCountDown(plugin);
                    return;
                }
            case 14:
                {
                    FNLifecycleBroadcast.dispatchShowAd(plugin);
                    return;
                }
            case 15:
                {
                    FNLifecycleBroadcast.dispatchLoadAd(plugin);
                    return;
                }
            case 16:
                {
                    FNLifecycleBroadcast.dispatchFcmFinished(plugin);
                    return;
                }
            case 17:
                {
                    FNLifecycleBroadcast.dispatchPlayerLevelUp(plugin);
                    return;
                }
            case 18:
                {
                    FNLifecycleBroadcast.dispatchCreateRole(plugin);
                    return;
                }
            case 19:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityResume(plugin);
                    return;
                }
            case 20:
                {
                    FNLifecycleBroadcast.dispatchLifecycleActivityRestart(plugin);
                    return;
                }
            case 21:
                {
                    FNLifecycleBroadcast.dispatchToForum(plugin);
                    return;
                }
            case 22:
                {
                    FNLifecycleBroadcast.dispatchAntiAddict(plugin);
                    return;
                }
            case 23:
                {
                    FNLifecycleBroadcast.dispatchRegistration(plugin);
                    return;
                }
            case 24:
                {
                    FNLifecycleBroadcast.dispatchGuideFinish(plugin);
                    return;
                }
            case 25:
                {
                    FNLifecycleBroadcast.dispatchDeviceActive(plugin);
                    return;
                }
            case 26:
                {
                    FNLifecycleBroadcast.dispatchVersionCheckUpdate(plugin);
                    return;
                }
            // This catches 27 and any value above 26 or below 0, including 28, the value extract
            // treats specially.
            default:
                {
                    FNLifecycleBroadcast.dispatchAccountRequestFinished(plugin);
                    return;
                }
        }
    }

}
