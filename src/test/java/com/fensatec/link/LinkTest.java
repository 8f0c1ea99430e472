/*
 * Drives the page's openLink three ways and checks where each ends. An in-app open starts
 * LinkActivity with a link built on the server's /box/links/ path, carrying the scene and the
 * extra fields as query fields; the page's web view loads that link, and the header's close button
 * finishes it. With inApp false the same link goes out as an ACTION_VIEW intent, and an empty
 * scene answers ret -1 and starts nothing. next() skips queued starts of other activities.
 */
package com.fensatec.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.fensatec.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J15: openLink in the app's link page or in a browser; a link without scene fails. */
public class LinkTest extends AppTestBase {

    @Test
    public void linkOpensInAppOrBrowserAndNeedsScene() {
        launch();
        // Each field of extra becomes its own query field of the link, as the "tab=2&" check below
        // shows.
        page("openLink", "{\"scene\":\"news\",\"extra\":{\"tab\":\"2\"}}");
        Intent intent = next();
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        String link = intent.getStringExtra(LinkActivity.INTENT_DATA_KEY_LINK);
        // The trailing "&" in each check pins the whole value, so "scene=newsx" would not pass;
        // the link is the failure message, so a mismatch shows it.
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/box/links/?") && link.contains("scene=news&") && link.contains("tab=2&"));
        // Built from the caught intent, so the page gets the link extra exactly as the app sent
        // it.
        ActivityController<LinkActivity> page = Robolectric.buildActivity(LinkActivity.class, intent).setup();
        idle();
        assertEquals(link, shadowOf(page.get().linkWebView).getLastLoadedUrl());
        // The header's second button closes the page.
        ViewGroup header = (ViewGroup) ((ViewGroup) page.get().linkWebView.getParent()).getChildAt(0);
        header.getChildAt(1).performClick();
        assertTrue(page.get().isFinishing());
        // The callback is read only after the page has been paused, stopped and destroyed.
        page.pause().stop().destroy();
        assertEquals(0, reply("openLinkCallBack").optInt("ret", -1));

        page("openLink", "{\"scene\":\"news\",\"inApp\":false}");
        intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("http://127.0.0.1:18080/box/links/?"));
        assertEquals(0, reply("openLinkCallBack").optInt("ret", -1));

        page("openLink", "{\"scene\":\"\"}");
        JSONObject failed = reply("openLinkCallBack");
        assertEquals(-1, failed.optInt("ret"));
        // Null means no start was queued at all, neither the link page nor a browser.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent next() {
        // Drains the started intents until one names LinkActivity or has no component, as a
        // browser's ACTION_VIEW has none.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() != null && !LinkActivity.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
