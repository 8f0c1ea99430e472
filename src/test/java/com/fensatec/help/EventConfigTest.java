/*
 * Runs with the overseas application configuration. It logs in through FNSdk.Login and waits until
 * the event configuration marks LevelUp as a progress event. It then reports a role login and a
 * level-up from the page and waits for the server to receive a t_day_event request for each
 * activity.
 */
package com.fensatec.help;

import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.util.FNUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J35 (overseas): after login the event configuration is read; role login and level up fire their day events. */
@Config(application = AppTestBase.OverseasApplication.class)
public class EventConfigTest extends AppTestBase {

    /** The overseas build: its server's host name (the tests' hosts file points it at the stand-in). */
    @Test
    public void dayAndProgressEventsFireFromTheConfig() {
        assertTrue(FNUtils.IsOverseas());
        launch();
        // A copy-on-write list, because await polls it while the notifier adds to it. Every
        // notifier outcome adds one entry, so the wait ends on success, failure or cancel, and the
        // next assert tells them apart.
        List<Object> login = new CopyOnWriteArrayList<>();
        FNSdk.Login(1, new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                login.add(userinfo);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                login.add(errCode);
            }

            @Override
            public void onCancel() {
                login.add("cancel");
            }
        });
        await(() -> !login.isEmpty(), 15000);
        assertTrue(login.get(0) instanceof FNLoginUserinfo);
        // The role reports wait for the configuration to be read, since the day events fire from
        // it.
        await(() -> EventHelp.isProgressEvent("LevelUp"), 15000);

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"3\",\"role_id\":\"r9\",\"role_name\":\"Hero\",\"level\":\"1\"}");
        await(() -> dayEvent("Login"), 15000);
        page("reportLevelUp", "{\"level\":10}");
        await(() -> dayEvent("LevelUp"), 15000);
    }

    private static boolean dayEvent(String activity) {
        // True when any recorded request has evt equal to t_day_event and an activity field equal
        // to the given name.
        return server.requests().stream().anyMatch(r -> "t_day_event".equals(r.get("evt")) && activity.equals(r.get("activity")));
    }
}
