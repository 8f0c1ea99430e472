/*
 * Single-method hook taking one Adjust event token per call.
 */
package com.fensatec.protocol;

/**
 * Adjust 事件上报.
 */
public interface IFNAdjust {
    void onEvent(String eventToken);
}
