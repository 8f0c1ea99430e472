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

    public void WebErrorReport(String error, String str, String lineno, String colno, String erroStr){
        String desc = "WebErrorReport event:" + error + ",source:"+str + ", lineno:" + lineno + ",colno:" + colno + ",error:" + erroStr;
        Log.d("FNJSSdk",desc);
        FNSdk.WebErrorReport(error, str,lineno,colno,erroStr);
    }
}
