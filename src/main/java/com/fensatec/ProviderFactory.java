/*
 * Chooses an analysis provider by the code fixed at construction: 0 uses this package's
 * InitializeContentProvider, 1 the one in libWeixin, and any other value, negatives included, goes
 * to createPayProvider in libweixinpay.
 */
package com.fensatec;

public final class ProviderFactory implements FNAnalysis.IAnalysisProviderFactory {

    public final int code;

    public ProviderFactory(int code) {
        this.code = code;
    }

    @Override
    public IAnalysisProvider create(FNContext fnContext) {
        IAnalysisProvider provider;
        switch (code) {
            case 0:
                provider = InitializeContentProvider.createAnalysisProvider(fnContext);
                break;
            case 1:
                provider = com.fensatec.libWeixin.InitializeContentProvider.createAnalysisProvider(fnContext);
                break;
            // A new code needs its own case above default.
            default:
                provider = com.fensatec.libweixinpay.InitializeContentProvider.createPayProvider(fnContext);
                break;
        }
        return provider;
    }

}
