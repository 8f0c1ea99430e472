package com.fensatec.missions;

/**
 * Told whether the account request finished with success.
 */
public interface FNRequestFinishedListener {
    void onRequestFinished(boolean isSuccess);
}
