/*
 * Uploads one finished log from a directory through the upload client and then deletes older logs.
 * The constructor fixes the directory and the client. a() starts a new thread running a c built
 * around this instance, and the static a(b) runs the private upload routine. That routine is
 * synchronized, so two runs on the same instance do not overlap. The static a(String) puts its
 * text under "error" in a JSON object with type "id", or returns an empty string if building the
 * object fails.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.alipay.security.mobile.module.http.v2.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {

    public File a = null;
    public a b = null;

    public b(String path, a client) {
        a = new File(path);
        b = client;
    }

    public static String a(String errMsg){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "id");
            jsonObj.put("error", errMsg);
        } catch (Exception e) {
            return "";
        }

        return jsonObj.toString();
    }

    /*
    * @func 上传日志，log采集上传
    *
    * */
    private synchronized void b() throws JSONException {
        if (a == null){
            return;
        }

        // Nothing is sent or deleted when the path is missing, is not a directory, or holds no
        // entries.
        if (!a.exists() || !a.isDirectory() || a.list().length == 0){
            return;
        }

        List<String> logList = new ArrayList<String>();
        for (String entry : a.list()) {
            logList.add(entry);
        }

        // Names are sorted as strings, so the last name is taken as the newest and the first ones
        // as the oldest.
        Collections.sort(logList);

        String lastLogName = logList.get(logList.size() -1);
        // number of oldest logs to delete
        int count = logList.size();

        //last log is today log, don't upload today log
        String todayDate =
                new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance()
                        .getTime());
        String todayName = todayDate + ".log";
        // Today's log is still being written, so the one before it is sent instead. Example: with
        // three entries, the last being today's, index 1 is sent and count drops from 3 to 2. With
        // only today's log there is nothing to send.
        if (lastLogName.equals(todayName)) {
            if (logList.size() < 2)
            {
                return;
            }
            lastLogName = logList.get(logList.size() -2);
            //exclude today log
            count--;
        }
        String lastLog = com.alipay.security.mobile.module.a.b.a(a.getAbsolutePath(), lastLogName);

        String joinedLog = a(lastLog);

        // keep the newest log if the upload failed
        if (!b.logCollect(joinedLog)) {
            count--;
        }

        //delete log
        File deleteLog;
        for (int i=0; i<count; ++i)
        {
            String entry = logList.get(i);
            deleteLog = new File(a, entry);
            deleteLog.delete();
        }
    }

    /*
    * @func  独立工作线程任务，上传log.
    *
    * */
    public final void a() {
        new Thread(new c(this)).start();
    }

    public static void a(b uploader) throws JSONException {
        uploader.b();
    }
}
