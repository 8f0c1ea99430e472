/*
 * Stand-in for the overseas module's start (ad network, in-app review, attribution and Firebase
 * SDKs, none of which this machine has): like the other modules' providers it registers its
 * factory, whose provider is the ad network stand-in, and hands FNSdk the review, attribution and
 * Firebase stand-ins.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("provider", "oversea provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(fnContext -> {
            FNSdk.setReviewHandler(new ReviewHandler());
            FNSdk.setAdjustHandler(new AdjustHandler(fnContext.getApplicationContext()));
            FNSdk.setFirebaseHandler(new FirebaseHandler());
            return new AdProvider(fnContext);
        });
        return super.onCreate();
    }
}
