/*
 * Runs the app with FN_GAME_PLATFORM removed from its manifest metadata and checks that a share
 * and a pay still go through: the share reaches a chooser whose wrapped intent carries the text,
 * and after a role is reported a pay opens the pay chooser screen.
 */
package com.fensatec.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.libweixinpay.FNPayActivity;
import com.fensatec.purchase.FNPFeature;
import com.fensatec.purchase.PayChooserTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * J16 without FN_GAME_PLATFORM in the manifest: the launcher starts, libWeixin's share controller
 * shares, and a pay goes to the pay chooser.
 */
@Config(application = ShareMetaDataTest.NoGamePlatformApplication.class)
public class ShareMetaDataTest extends AppTestBase {

    /** An app whose manifest lacks FN_GAME_PLATFORM. */
    public static class NoGamePlatformApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            // The key is removed from the shadow package info before super.onCreate, so the app's
            // startup already reads metadata without it.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.remove("FN_GAME_PLATFORM");
            super.onCreate();
        }
    }

    @Test
    public void missingPlatformStillSharesAndPays() throws Exception {
        launch();
        FNSdk.shareWithPlatform(launcher, new ShareParams.Builder().addExtraParam("contents", "hello").build());
        idle();
        // The started activity is a chooser; the share intent itself is its EXTRA_INTENT extra,
        // which carries the shared text.
        Intent share = shadowOf(launcher).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));

        page("reportOpenId", "{\"user_id\":\"u1\",\"zone_id\":\"1\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"3\"}");
        // As in PayChooserTest, the pay waits for the feature to be enabled after the role is
        // reported.
        await(() -> FNPFeature.getInstance().isEnabled(), 15000);
        page("pay", PayChooserTest.ORDER);
        assertNotNull(started(FNPayActivity.class));
    }
}
