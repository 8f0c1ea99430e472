package com.fensatec;

public final class ProviderHandler implements FNAnalysis.IProviderHandler {

    public final int code;
    public final String adId;
    public final String adType;

    public ProviderHandler(String adId, String adType, int code) {
        this.code = code;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void handleProvider(IAnalysisProvider analysisProvider) {
        // Code 0 sends play complete and every other value, negatives included, play start. A new
        // mode needs its own case above default.
        switch (code) {
            case 0:
                FNAnalysis.sendPlayComplete(adId, adType, analysisProvider);
                break;
            default:
                FNAnalysis.sendPlayStart(adId, adType, analysisProvider);
                break;
        }
    }

}
