package com.fensatec.libcustomerhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.fensatec.AppTestBase;
import com.fensatec.libcustomerhelp.web.WebH5Activity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;

/**
 * J27: the help page opens with the user's fields (values URL-encoded) and no file access; its
 * fnhelp:// links pick a picture (only for the help page's origin, to a script-name callback) and
 * close it.
 */
public class CustomerHelpTest extends AppTestBase {

    @Test
    public void helpPageCarriesUserAnswersAlbumAndCloses() throws Exception {
        launch();
        String fnUid = loginAsGuest().optString("fnUid");

        page("showCustomerService", "{\"vip_level\":\"3\",\"note\":\"a&b=c #d 好\"}");
        assertEquals(0, reply("showCustomerServiceCallBack").optInt("ret", -1));
        WebH5Activity help = started(WebH5Activity.class);
        String url = shadowOf(help.h5WebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/help?"));
        // Each key is matched with its trailing &, so for example vip_level=30 would not satisfy
        // vip_level=3&.
        assertTrue(url, url.contains("uid=" + fnUid + "&") && url.contains("game_code=herojourney&")
                && url.contains("vip_level=3&") && url.contains("close_webview=true&"));
        // Parsing the query back must give the raw note. That holds only if &, =, space, # and the
        // non-ASCII character were percent-encoded; an unencoded & would split the value into a
        // parameter of its own.
        assertEquals("a&b=c #d 好", Uri.parse(url).getQueryParameter("note"));
        assertFalse(help.h5WebView.getSettings().getAllowFileAccess() || help.h5WebView.getSettings().getAllowFileAccessFromFileURLs()
                || help.h5WebView.getSettings().getAllowUniversalAccessFromFileURLs());

        // The page asks for a picture; the user first backs out of the picker: the page hears nothing.
        WebViewClient page = shadowOf(help.h5WebView).getWebViewClient();
        // True means the client takes the fnhelp URL over and the WebView does not load it.
        assertTrue(page.shouldOverrideUrlLoading(help.h5WebView, "fnhelp://GetAlbumMedia?callback=onPicked"));
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        shadowOf(help).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        // Null means no script has been evaluated on the web view at all so far.
        assertNull(shadowOf(help.h5WebView).getLastEvaluatedJavascript());

        page.shouldOverrideUrlLoading(help.h5WebView, "fnhelp://GetAlbumMedia?callback=onPicked");
        pick = shadowOf(help).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7.png");
        // The content resolver serves the bytes 1, 2, 3 for the photo URI; their base64 form is
        // AQID, checked below.
        shadowOf(help.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        String js = shadowOf(help.h5WebView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onPicked('") && js.endsWith("');"));
        // The prefix javascript:onPicked(' is 21 characters and the suffix '); is 3, so the
        // substring is the quoted argument. The replaces undo escaped backslashes and quotes
        // before parsing.
        JSONObject answer = new JSONObject(js.substring(21, js.length() - 3).replace("\\\\", "\\").replace("\\\"", "\""));
        assertEquals(".png", answer.getString("ext"));
        // trim tolerates a line break after the encoded text.
        assertEquals("AQID", answer.getString("base64").trim());
        assertEquals("", answer.getString("error"));

        // A callback that is no script name is not run: the default callback answers instead.
        page.shouldOverrideUrlLoading(help.h5WebView, "fnhelp://GetAlbumMedia?callback=alert(document.cookie)");
        // A result with no data URI; only the callback the answer goes to is checked.
        shadowOf(help).receiveResult(shadowOf(help).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        idle();
        js = shadowOf(help.h5WebView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onGetAlbumMediaCallBack('"));
        // A page of another origin gets no picker.
        page.shouldOverrideUrlLoading(help.h5WebView, "https://elsewhere.example/page");
        // After the client has seen a URL of another origin, the fnhelp link is still intercepted,
        // but the next assert shows no pick activity starts.
        assertTrue(page.shouldOverrideUrlLoading(help.h5WebView, "fnhelp://GetAlbumMedia?callback=onPicked"));
        // String.valueOf also copes with a null result, meaning no activity was started for a
        // result at all.
        assertFalse(String.valueOf(shadowOf(help).getNextStartedActivityForResult()).contains(Intent.ACTION_PICK));

        page.shouldOverrideUrlLoading(help.h5WebView, "fnhelp://CloseWebview");
        assertTrue(help.isFinishing());
    }
}
