package com.fensatec.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J16 without FN_GAME_PLATFORM in the manifest: the launcher starts and libWeixin's share controller shares. */
@Config(application = ShareMetaDataTest.NoGamePlatformApplication.class)
public class ShareMetaDataTest extends AppTestBase {

    /** An app whose manifest lacks FN_GAME_PLATFORM. */
    public static class NoGamePlatformApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.remove("FN_GAME_PLATFORM");
            super.onCreate();
        }
    }

    @Test
    public void missingPlatformStillShares() {
        launch();
        FNSdk.shareWithPlatform(launcher, new ShareParams.Builder().addExtraParam("contents", "hello").build());
        idle();
        Intent share = shadowOf(launcher).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
