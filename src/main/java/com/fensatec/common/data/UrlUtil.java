package com.fensatec.common.data;

import android.os.Bundle;

import java.net.URLDecoder;

public class UrlUtil {
    private static final String TAG = "UrlUtil";

    public static Bundle decodeUrlToBundle(String url){
        Bundle params = new Bundle();
        if (url != null){
            // Everything up to and including the first '?' is dropped, so both full URLs and bare
            // query strings are accepted.
            int q = url.indexOf("?");
            if (q >= 0){
                url = url.substring(q + 1);
            }

            String[] urlParams = url.split("&");
            for (String param : urlParams){
                String[] keyValue = param.split("=", 2);
                // A pair without a value is skipped. For "a=1&b&c=3", a and c are kept.
                if (keyValue.length < 2){
                    continue;
                }
                // Only the first '=' splits, so "k=x=y" stores "x=y".
                params.putString(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
            }
        }
        return params;
    }
}
