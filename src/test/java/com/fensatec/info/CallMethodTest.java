/*
 * Calls FNSdk.callMethod with a ShowUrlDialog request that carries a title and a URL. It checks
 * that the callback got exactly one success and that a ProtocolDialog is showing. Walking the
 * dialog's view tree, it finds a TextView with the title and a WebView that loaded the URL.
 * Clicking the first ImageButton in that walk must dismiss the dialog.
 */
package com.fensatec.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J30: callMethod(ShowUrlDialog) shows the protocol dialog with its title and page. */
public class CallMethodTest extends AppTestBase {

    @Test
    public void showUrlDialogShowsProtocolPage() {
        launch();
        // Each callback outcome adds one entry, so a size of one shows that exactly one outcome
        // was reported.
        List<Object> answers = new ArrayList<>();
        String url = "http://127.0.0.1:18080/box/links/?scene=protocol";
        FNSdk.callMethod(launcher, new CallParams.Builder(CallParams.CallType.ShowUrlDialog)
                .addExtraParam("title", "User agreement").addExtraParam("url", url)
                .setCallback(new IFNCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        answers.add(result);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        answers.add(code);
                    }

                    @Override
                    public void onCancel() {
                        answers.add("cancel");
                    }
                }).build());
        idle();
        assertEquals(1, answers.size());
        // The success result is a fixed text, not the dialog or the URL.
        assertEquals("调用完成", answers.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("com.fensatec.game.sdk.account.dialog.ProtocolDialog", dialog.getClass().getName());
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        assertTrue(views.stream().anyMatch(v -> v instanceof TextView && "User agreement".equals(((TextView) v).getText().toString())));
        // findFirst().get() throws NoSuchElementException when the dialog holds no WebView, which
        // fails the test.
        WebView page = (WebView) views.stream().filter(v -> v instanceof WebView).findFirst().get();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The close control is taken to be the first ImageButton in depth-first order.
        views.stream().filter(v -> v instanceof ImageButton).findFirst().get().performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Walks the tree depth-first and adds each view before its children, so every ancestor comes
     * before its descendants in the list.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
