/*
 * Connects this module's login and payment views to the SDK when the host's main activity is
 * created. It registers the login view, the phone login channel, the account handler and the
 * purchase view, and initialises FNPasswordLogin.
 */
package com.fensatec.libweixinpay;

import android.app.Activity;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.common.log.FNLog;
import com.fensatec.login.FNAccountHandler;
import com.fensatec.login.FNLoginManager;
import com.fensatec.purchase.FNPurchaseViewManager;

public class FNPayProvider extends BaseAnalysisProvider {

    private static final String TAG = FNPayProvider.class.getSimpleName();

    public FNPayProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        FNLog.d(TAG, "onLifecycleMainActivityCreate");
        FNLoginManager.registerLoginView(FNLoginView.getInstance());
        // Channel 4 is the same id FNTelLogin uses for its login missions and its last-login-type
        // check.
        FNLoginManager.registerLoginChannel(4, FNTelLogin.getInstance());
        FNPasswordLogin.getInstance().Init();
        FNSdk.registerAccountHandler(new FNAccountHandler());
        FNPurchaseViewManager.getInstance().registerPurchaseView(FNPayView.getInstance());
    }
}
