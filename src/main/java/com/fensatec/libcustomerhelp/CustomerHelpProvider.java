/*
 * Hooks the customer help service into the analysis provider callbacks, so the service loads its
 * configuration only after the account request has finished.
 */
package com.fensatec.libcustomerhelp;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

public class CustomerHelpProvider extends BaseAnalysisProvider {

    public CustomerHelpProvider(FNContext fnContext) {
        super(fnContext);
    }

    @Override
    public void onAccountRequestFinished() {
        FNLog.d(FNCustomerHelpService.TAG, "onAccountRequestFinished");
        FNCustomerHelpService.getInstance().init();
    }

}
