package com.fensatec.herojourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;

import com.fensatec.AppTestBase;
import com.fensatec.FNContext;
import com.fensatec.bridge.browser.BrowserWebViewLoader;
import com.fensatec.missions.FNMissions;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1 and J2: the launcher starts behind its loading dialog, init answers, a recreated screen reloads the page, back offers the exit. */
public class LauncherTest extends AppTestBase {

    @Test
    public void launchInitAndExit() throws Exception {
        launch();
        // The page link resolves from the resources and loads into the web view with HybridAPI.
        String page = launcher.getString(R.string.fn_game_h5_main_link);
        assertTrue(shadowOf(BrowserWebViewLoader.getInstance().getH5WebView()).getLastLoadedUrl().startsWith(page));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        View webLayout = (View) BrowserWebViewLoader.getInstance().getH5WebView().getParent();
        assertEquals(0.01f, webLayout.getAlpha(), 0f);
        // The game page is served over http: the view with the page's bridge reads no local files.
        WebSettings settings = BrowserWebViewLoader.getInstance().getH5WebView().getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());

        // The page's init is answered once, also when the SDK's account request is already done.
        await(() -> FNMissions.isAccountRequestFinished, 15000);
        page("init", "{}");
        assertEquals(0, reply("initCallBack").getInt("ret"));
        idle();
        assertTrue(replies.toString(), replies.stream().noneMatch(r -> r.type.equals("initCallBack")));
        assertEquals(1f, webLayout.getAlpha(), 0f);
        assertFalse(loading.isShowing());

        // The system recreates the screen (e.g. a language change): its new web view loads the page.
        launcher.recreate();
        idle();
        launcher = (CocosGameActivity) FNContext.getInstance().getGameActivity();
        assertTrue(shadowOf(BrowserWebViewLoader.getInstance().getH5WebView()).getLastLoadedUrl().startsWith(page));

        // No page history: back shows the exit dialog, and its OK ends the game.
        launcher.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(launcher.isFinishing());
    }
}
