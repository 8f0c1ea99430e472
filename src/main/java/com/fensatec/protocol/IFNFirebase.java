/*
 * Single-method hook taking one Firebase event name per call.
 */
package com.fensatec.protocol;

/**
 * Firebase 事件上报.
 */
public interface IFNFirebase {
    void onEvent(String eventName);
}
