/*
 * When the provider is created, registers a factory with the shared analysis object before the
 * base class runs; that factory only logs and yields no provider.
 */
package com.fensatec;

import android.util.Log;

/**
 * 初始化ContentProvider
 */
public class InitializeContentProvider extends BaseInitializeContentProvider {
    private static String TAG = "InitializeContentProvider";
    @Override
    public boolean onCreate() {
        Log.d(TAG, "FensaTecAnalysisSDK onCreate");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(new ProviderFactory(0));
        return super.onCreate();
    }

    /**
     * 分析工厂方法
     *
     * @return 始终返回null
     */
    public static IAnalysisProvider createAnalysisProvider(FNContext fnContext) {
        Log.d("[FN]", "[FensaTecAnalysisSDK][InitializeContentProvider]onCreate");

        return null;
    }
}
