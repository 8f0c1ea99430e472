package com.fensatec;

import org.json.JSONObject;

/**
 * Result of a server request: the reply on success, or code, message and the reply (may be null).
 */
public interface IFNHandler {
    void onSuccess(JSONObject objRet);

    void onFail(int errorCode, String errorMsg, JSONObject objRet);
}
