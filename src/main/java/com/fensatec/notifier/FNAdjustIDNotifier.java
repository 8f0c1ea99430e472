/*
 * Single-method callback that receives an adjust id string.
 */
package com.fensatec.notifier;

/**
 * adjustId 回调.
 */
public interface FNAdjustIDNotifier {
    void onResult(String adid);
}
