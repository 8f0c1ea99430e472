/*
 * Shares text through a chooser aimed at one fixed external share component and ties the returned
 * activity result to the caller's callback by request code. shareLink takes a new code from a
 * static counter, stores the callback under it and starts the chooser for result. The host must
 * forward its onActivityResult here.
 */
package com.fensatec.bridge.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * 文本分享
 */
public class NativeShareUtil {

    private static HashMap<Integer, Callback<String>> mCallbackMap;
    /**
     * Incremented on every share, so each share gets its own request code.
     */
    private static int nextRequestCode = 192730000;

    /**
     * Fires onSuccess with an empty string whatever resultCode and data hold, then removes the
     * entry; onFail is never called in this class.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackMap != null && mCallbackMap.size() > 0 && mCallbackMap.containsKey(requestCode)) {
            Callback<String> callback = mCallbackMap.get(requestCode);
            if (callback != null) {
                callback.onSuccess("");
            }
            mCallbackMap.remove(requestCode);
        }
    }

    public static void shareLink(Activity activity, String title, String link, Callback<String> callback) {
        //使用微信分享
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(component);
        Uri uri = Uri.parse(link);
        intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
        intent.setType(ContentType.TEXT);
        int requestCode = registerCallback(callback);
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    private static int registerCallback(Callback<String> callback) {
        if (mCallbackMap == null) {
            mCallbackMap = new HashMap<>();
        }
        final int requestCode = nextRequestCode;
        nextRequestCode++;
        // A null callback still uses up a code but stores nothing.
        if (callback != null) {
            mCallbackMap.put(requestCode, callback);
        }
        return requestCode;
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int code, String msg);
    }

    public interface ContentType {
        String TEXT = "text/plain";
        String IMAGE = "image/*";
        String AUDIO = "audio/*";
        String VIDEO = "video/*";
        String File = "*/*";
    }
}
