// Stand-in for the app store's billing module (a host that can't be had here). It registers as a
// pay module does: a content provider in the manifest adds its provider factory.
package store;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class StoreProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        FNContext.getInstance().getAnalysis().addAnalysisFactory(StoreBilling::new);
        return super.onCreate();
    }
}
