package com.fensatec.missions;

import android.util.Log;

import java.util.HashMap;

/**
 * Sends a caught exception to the server as a client log, the way WebErrorReport sends page errors.
 */
public class FNReportException {

    public static void Report(Exception e) {
        if (e == null) return;
        StackTraceElement[] trace = e.getStackTrace();
        HashMap<String, String> m = new HashMap<>();
        m.put("evt", "t_client_log");
        m.put("message", e.toString());
        m.put("source", trace.length > 0 ? trace[0].getClassName() : "");
        m.put("lineno", trace.length > 0 ? String.valueOf(trace[0].getLineNumber()) : "");
        m.put("colno", "0");
        m.put("error", Log.getStackTraceString(e));
        FNDataMissions.commonReport(m);
    }
}
