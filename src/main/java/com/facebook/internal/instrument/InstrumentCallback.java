/*
 * Routes a Graph API response to one of two handlers, chosen by a selector fixed at construction,
 * and hands each the stored payload cast to the type that handler takes.
 */
package com.facebook.internal.instrument;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class InstrumentCallback implements GraphRequest.Callback {
    /**
     * Untyped so one class serves both branches; its real type must match the selector, or the
     * cast in onCompleted throws ClassCastException.
     */
    public final Object payload;
    public final int selector;

    public InstrumentCallback(Object payload, int selector) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.selector) {
            // Selector 0 expects InstrumentData; any other value expects an ArrayList.
            case 0:
                ExceptionAnalyzer.a((InstrumentData) this.payload, graphResponse);
                return;
            default:
                ErrorReportHandler.b((ArrayList) this.payload, graphResponse);
                return;
        }
    }
}
