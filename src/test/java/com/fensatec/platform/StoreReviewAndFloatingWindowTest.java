/*
 * Drives the page's store, review and floating-window commands on the launched app and checks what
 * each leaves behind: the intent started for the store page, the review reply, and a view tagged
 * fn_platform_float on the launcher's window.
 */
package com.fensatec.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.fensatec.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J23 the store page and the review, J25 the platform's floating window. */
public class StoreReviewAndFloatingWindowTest extends AppTestBase {

    @Test
    public void storePageReviewAndFloatingWindow() {
        launch();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The store package is installed so the store page has an app to target, and the
        // started-activity queue is cleared so the next intent read is the one launchAppMarket
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page("launchAppMarket", "{}");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", page.getPackage());
        // The expected data is the store's details link built from the launcher's own package
        // name.
        assertEquals("https://play.google.com/store/apps/details?id=" + launcher.getPackageName(), page.getDataString());

        page("launchReview", "{}");
        // optInt falls back to -1, so a reply without ret fails here instead of passing as 0.
        assertEquals(0, reply("launchReviewCallBack").optInt("ret", -1));

        View decor = launcher.getWindow().getDecorView();
        // float_state 1 adds the view tagged fn_platform_float to the decor view and float_state 0
        // removes it again; both checks search the decor view by that tag.
        page("setFloatingWindowEnable", "{\"enable\":true,\"float_state\":1}");
        assertNotNull(decor.findViewWithTag("fn_platform_float"));
        page("setFloatingWindowEnable", "{\"enable\":true,\"float_state\":0}");
        assertNull(decor.findViewWithTag("fn_platform_float"));
        // With no float_state the command ends in a toast, checked by the latest toast's text.
        page("setFloatingWindowEnable", "{\"enable\":true}");
        assertEquals("platform page 0", ShadowToast.getTextOfLatestToast());
    }
}
