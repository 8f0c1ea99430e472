/*
 * Stand-in for the in-app review service: the review flow completes at once, as the service
 * reports a finished flow without telling whether a review was written.
 */
package com.fensatec.liboversea;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.protocol.IFNReview;

import java.util.HashMap;
import java.util.Map;

public class ReviewHandler implements IFNReview {

    @Override
    public void Review(IFNCallback<Map> callback) {
        FNContext.getInstance().getUiThreadHandler().post(() -> callback.onSuccess(new HashMap<>()));
    }
}
