/*
 * Tests the survey screen end to end on one launch. A page message starts SurveyActivity, the test
 * drives its WebView client by hand, and the navigateToSurvey reply is read back. Two rounds run
 * in order: the first reaches the finish url and expects ret 0, the second presses back and
 * expects msg incomplete.
 */
package com.fensatec.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fensatec.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J20: the survey page answers success once it reaches the finish page, incomplete when left before. */
public class SurveyTest extends AppTestBase {

    @Test
    public void finishedSurveySucceedsAndLeftSurveyIsIncomplete() {
        launch();
        page("navigateToSurvey", "{\"sid\":\"42\"}");
        ActivityController<SurveyActivity> survey = open();
        WebView web = survey.get().surveyWebView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The sid from the message must appear as the id parameter; the trailing & keeps 42 from
        // matching a longer id such as 420.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/box/qn/info?") && url.contains("id=42&"));
        // The page's last link leads to the finish page.
        String finished = "http://127.0.0.1:18080/box/qn/finished";
        // The client must load the finish url in the same WebView itself, so that url becomes the
        // last one loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, finished);
        assertEquals(finished, shadowOf(web).getLastLoadedUrl());
        // Reporting the finish page as loaded is the step that closes the activity in this round.
        shadowOf(web).getWebViewClient().onPageFinished(web, finished);
        assertTrue(survey.get().isFinishing());
        survey.pause().stop().destroy();
        // The default of -1 makes a missing ret fail instead of reading as 0.
        assertEquals(0, reply("navigateToSurveyCallBack").optInt("ret", -1));

        page("navigateToSurvey", "{\"sid\":\"43\"}");
        survey = open();
        survey.get().onBackPressed();
        assertTrue(survey.get().isFinishing());
        survey.pause().stop().destroy();
        assertEquals("incomplete", reply("navigateToSurveyCallBack").optString("msg"));
    }

    private static ActivityController<SurveyActivity> open() {
        Intent intent;
        // Started intents are taken in order until one targets SurveyActivity, skipping any other
        // activity started on the way. When none are left, getNextStartedActivity returns null and
        // the loop throws.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SurveyActivity.class.getName().equals(intent.getComponent().getClassName()));
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        idle();
        return controller;
    }
}
