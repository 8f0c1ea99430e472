/*
 * Registers an analysis provider factory when this content provider is created at app start-up.
 * The factory yields a CustomerHelpProvider, which lets the help service initialise after the
 * account request.
 */
package com.fensatec.libcustomerhelp;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNAnalysis;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;
import com.fensatec.common.log.FNLog;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("provider","customer help provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(new FNAnalysis.IAnalysisProviderFactory() {
            @Override
            public IAnalysisProvider create(FNContext fnContext) {
                FNLog.d(FNCustomerHelpService.TAG,"InitializeContentProvider create");
                // The factory's fnContext argument is ignored; the shared FNContext instance is
                // passed instead.
                return new CustomerHelpProvider(FNContext.getInstance());
            }
        });
        return super.onCreate();
    }
}
