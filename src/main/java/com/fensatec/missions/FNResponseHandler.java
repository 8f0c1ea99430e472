package com.fensatec.missions;

import org.json.JSONException;

/**
 * Gets the raw result of a mission: isSuccess false means the request failed, resp is the body or
 * the failure text.
 */
public interface FNResponseHandler {
    void onResponse(boolean isSuccess, String resp) throws JSONException;
}
