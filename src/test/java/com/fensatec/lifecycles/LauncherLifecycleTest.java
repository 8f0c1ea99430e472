package com.fensatec.lifecycles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.herojourney.android.CocosGameActivity;
import com.fensatec.libweixinpay.FNLoginView;
import com.fensatec.login.FNLoginManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J1: the launcher's lifecycle reaches the plugins through their handler classes. */
public class LauncherLifecycleTest extends AppTestBase {

    /** A plugin that records the new intents it is handed. */
    static class Recorder extends BaseAnalysisProvider {
        final List<List<Object>> events = new ArrayList<>();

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
    }

    @Test
    public void launcherEventsReachPlugins() {
        CocosGameActivity activity = launch();
        // The launcher's create reached the modules' plugins: they registered their logins and view.
        assertTrue(FNLoginManager.getLoginChannelMap().containsKey(2));
        assertTrue(FNLoginManager.getLoginChannelMap().containsKey(4));
        assertSame(FNLoginView.getInstance(), FNLoginManager.loginView);

        Recorder recorder = new Recorder();
        FNContext.getInstance().addPlugin(recorder);
        Intent intent = new Intent("com.fensatec.test.NEW_INTENT");
        activity.onNewIntent(intent);
        assertSame(intent, activity.getIntent());
        assertEquals(Arrays.asList(Arrays.asList(activity, intent, true), Arrays.asList(intent)), recorder.events);
    }
}
