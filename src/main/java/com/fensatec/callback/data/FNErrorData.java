/*
 * Mutable record of one error: type and message strings, an optional Throwable, string extra info,
 * and user and scene ids. It only stores and returns values and does no validation or copying.
 */
package com.fensatec.callback.data;

import java.util.HashMap;
import java.util.Map;

public class FNErrorData {

    private String errorType = "";
    private String errorMsg = "";
    private Throwable stack;
    private Map<String, String> extraInfo;
    private int userId, sceneId;

    /**
     * The no-arg form starts extraInfo as an empty HashMap, the strings as empty and both ids at
     * 0.
     */
    public FNErrorData() {
        extraInfo = new HashMap<>();
    }

    /**
     * Stores the given map reference itself, so a null or shared map passes straight through.
     */
    public FNErrorData(int userId, int sceneId, String errorType, String errorMsg, Throwable stack, Map<String, String> extraInfo) {
        super();
        this.userId = userId;
        this.sceneId = sceneId;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.stack = stack;
        this.extraInfo = extraInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public int getSceneId() {
        return sceneId;
    }

    public Throwable getStack() {
        return stack;
    }

    public int getUserId() {
        return userId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * Replaces the map reference, not its contents, so later changes to the caller's map show
     * through getExtraInfo.
     */
    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setStack(Throwable stack) {
        this.stack = stack;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
