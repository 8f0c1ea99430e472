/*
 * Registers this module with the SDK's analysis system when the content provider is created, and
 * builds FNPayProvider instances.
 */
package com.fensatec.libweixinpay;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;
import com.fensatec.ProviderFactory;
import com.fensatec.common.log.FNLog;

public class InitializeContentProvider extends BaseInitializeContentProvider {
    /**
     * Builds the provider from FNContext.getInstance(); the argument is not read.
     */
    public static IAnalysisProvider createPayProvider(FNContext fnContext) {
        return new FNPayProvider(FNContext.getInstance());
    }

    @Override
    public boolean onCreate() {
        FNLog.d("provider", "fnpay provider");
        // 添加当前模块的创建类
        FNContext.getInstance().getAnalysis().addAnalysisFactory(new ProviderFactory(2));
        // Runs after ProviderFactory 2 has been added above.
        return super.onCreate();
    }
}
