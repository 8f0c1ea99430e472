package com.fensatec;

public final class ProviderHandler implements FNAnalysis.IProviderHandler {

    public final int code;
    public final String sdk;
    public final String appId;

    public ProviderHandler(String sdk, String appId, int code) {
        this.code = code;
        this.sdk = sdk;
        this.appId = appId;
    }

    @Override
    public void handleProvider(IAnalysisProvider analysisProvider) {
        // Code 0 dispatches and every other value, negatives included, forwards. A new mode needs
        // its own case above default.
        switch (code) {
            case 0:
                FNAnalysis.dispatchToProvider(sdk, appId, analysisProvider);
                break;
            default:
                FNAnalysis.forwardToProvider(sdk, appId, analysisProvider);
                break;
        }
    }

}
