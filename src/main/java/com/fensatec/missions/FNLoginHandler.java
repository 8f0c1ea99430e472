package com.fensatec.missions;

/**
 * Gets a mission's result code (0 success, the server ret or a negative local code) and message.
 */
public interface FNLoginHandler {
    void onLoginResult(int ret, String msg);
}
