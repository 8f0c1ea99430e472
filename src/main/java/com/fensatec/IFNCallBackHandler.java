package com.fensatec;

/**
 * A callback with one string result, e.g. the privacy result "agree".
 */
public interface IFNCallBackHandler {
    void onSuccess(String result);
}
