/*
 * When Android creates this content provider, it registers the module's analysis factory. It also
 * builds a WeixinProvider for the analysis system.
 */
package com.fensatec.libWeixin;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;
import com.fensatec.ProviderFactory;

public class InitializeContentProvider extends BaseInitializeContentProvider
{
    public static IAnalysisProvider createAnalysisProvider(FNContext context)
    {
        Log.d("[FN]","[libWeixin][InitializeContentProvider]onCreate");
        // Built on the shared FNContext singleton.
        return new WeixinProvider(FNContext.getInstance());
    }

    @Override
    public boolean onCreate()
    {
        Log.d("provider" ,"Weixin provider");
        // The factory is added before the base class onCreate runs.
        FNContext.getInstance().getAnalysis().addAnalysisFactory(new ProviderFactory(1));
        return super.onCreate();
    }

}
