package com.fensatec.herojourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fensatec.AppTestBase;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.lifecycles.FNLifecycleBroadcast;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * J2 on a platform whose channel SDK reports its own start (HuaWei), with the game asking for the
 * privacy agreement first: init answers once both the channel and the account request are done.
 */
@Config(application = WaitingChannelInitTest.WaitingChannelApplication.class)
public class WaitingChannelInitTest extends AppTestBase {

    public static class WaitingChannelApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString("FN_GAME_PLATFORM", "HuaWei");
            FNContext.getInstance().setPrivacyEnabled(true);
            super.onCreate();
        }
    }

    @Test
    public void channelReadyWhileAccountRequestRuns() throws Exception {
        launch();
        page("init", "{}");
        assertTrue(replies.stream().noneMatch(r -> r.type.equals("initCallBack")));
        // The player agrees, so the account request goes out; the channel is ready before it answers.
        FNLifecycleBroadcast.getInstance().onPrivacyAuthorization(true);
        FNSdk.initChannelCallback(true);
        assertEquals(0, reply("initCallBack").getInt("ret"));
    }
}
