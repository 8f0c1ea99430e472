/*
 * Runs with an application that deletes FN_CUSTOMER_HELP_GAME_CODE from its own manifest meta-data
 * before the SDK starts. It then asks the page bridge for customer service and checks two things:
 * the SDK's customer-service flag is off, and no started activity names WebH5Activity.
 */
package com.fensatec.libcustomerhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.FNContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J27 rule: without all the FN_CUSTOMER_HELP_* meta-data no help handler is set and no page opens. */
@Config(application = CustomerHelpMetaDataTest.NoGameCodeApplication.class)
public class CustomerHelpMetaDataTest extends AppTestBase {

    /** An app whose manifest lacks FN_CUSTOMER_HELP_GAME_CODE. */
    public static class NoGameCodeApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            // The meta-data is changed before super.onCreate, so the SDK reads the reduced set
            // when it starts.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.remove("FN_CUSTOMER_HELP_GAME_CODE");
            super.onCreate();
        }
    }

    @Test
    public void missingMetaDataOpensNoHelpPage() {
        launch();
        page("init", "{}");
        assertEquals(0, reply("initCallBack").optInt("ret", -1));
        page("showCustomerService", "{}");
        // A reply still comes back; its content is not checked.
        reply("showCustomerServiceCallBack");
        assertFalse(FNContext.hasCustomerService);
        Intent intent;
        // Drains every recorded activity start, and each one must name a component other than
        // WebH5Activity; an empty queue also passes.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(intent), String.valueOf(intent.getComponent()).contains("WebH5Activity"));
        }
    }
}
