/*
 * Runs the review flow and answers through an IFNCallback carrying a raw Map.
 */
package com.fensatec.protocol;

import com.fensatec.callback.IFNCallback;

import java.util.Map;

/**
 * 应用内评价.
 */
public interface IFNReview {
    void Review(IFNCallback<Map> callback);
}
