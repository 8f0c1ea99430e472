package com.fensatec.lifecycles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.herojourney.android.CocosGameActivity;
import com.fensatec.libweixinpay.FNLoginView;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNSwitchLifeNotifier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J1: the launcher's lifecycle reaches the plugins through their handler classes. */
public class LauncherLifecycleTest extends AppTestBase {

    /** A plugin that records the new intents it is handed, and the activities that start. */
    static class Recorder extends BaseAnalysisProvider {
        final List<List<Object>> events = new ArrayList<>();
        final List<Activity> started = new CopyOnWriteArrayList<>();

        Recorder() {
            super(FNContext.getInstance());
        }

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent, boolean shouldAdjusted) {
            events.add(Arrays.asList(activity, intent, shouldAdjusted));
        }

        @Override
        public void onLifecycleActivityNewIntent(Intent intent) {
            events.add(Arrays.asList(intent));
        }

        @Override
        public void onActivityStart(Activity activity, boolean isProxy) {
            started.add(activity);
        }
    }

    @Test
    public void launcherEventsReachPlugins() {
        Recorder recorder = new Recorder();
        FNContext.getInstance().addPlugin(recorder);
        CocosGameActivity activity = launch();
        // The first start reached the plugin, though the game set no switch-life notifier.
        ShadowLooper counting = shadowOf(FNContext.getInstance().getBgThreadHandler().getLooper());
        counting.idle();
        assertEquals(Arrays.asList(activity), recorder.started);
        // The launcher's create reached the modules' plugins: they registered their logins and view.
        assertTrue(FNLoginManager.getLoginChannelMap().containsKey(2));
        assertTrue(FNLoginManager.getLoginChannelMap().containsKey(4));
        assertSame(FNLoginView.getInstance(), FNLoginManager.loginView);

        Intent intent = new Intent("com.fensatec.test.NEW_INTENT");
        activity.onNewIntent(intent);
        assertSame(intent, activity.getIntent());
        assertEquals(Arrays.asList(Arrays.asList(activity, intent, true), Arrays.asList(intent)), recorder.events);

        // A screen that opens and closes while the counting thread is still busy leaves the game
        // shown: no hide, no second show.
        List<String> switches = new CopyOnWriteArrayList<>();
        FNSdk.onLifeSwitch(new FNSwitchLifeNotifier() {
            @Override
            public void onShow() {
                switches.add("show");
            }

            @Override
            public void onHide() {
                switches.add("hide");
            }
        });
        counting.pause();
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        counting.unPause();
        counting.idle();
        assertEquals(new ArrayList<String>(), switches);
    }
}
