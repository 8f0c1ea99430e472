/*
 * Logs funnel steps and web page error reports, then forwards the same arguments unchanged to the
 * matching FNSdk static methods.
 */
package com.fensatec;

import android.util.Log;

public class FNJSSdk {
    public void FunnelReport(int funnelId, int step){
        Log.d("FNJSSdk", "FunnelReport funnelId:" + funnelId + ",step:"+step);
        FNSdk.FunnelReport(funnelId, step);
    }

    public void WebErrorReport(String event, String source, String lineno, String colno, String error){
        String desc = "WebErrorReport event:" + event + ",source:"+source + ", lineno:" + lineno + ",colno:" + colno + ",error:" + error;
        Log.d("FNJSSdk",desc);
        FNSdk.WebErrorReport(event, source,lineno,colno,error);
    }
}
