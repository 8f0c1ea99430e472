/*
 * Appends comma-joined message lines to one log file whose directory, name and prefix are held in
 * static fields set by a(dir, filename, prefix). The single-string and Throwable entry points each
 * wrap their text in a one-item list and pass it to a(List). Every method locks on the class, so
 * lines from different threads are not interleaved. Writing stops early when the file name or the
 * prefix is blank.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class d {
    // 日志文件目录
    public static String a = "";
    // 日志文件名称
    public static String b = "";

    // 日志文件头
    public static String c = "";

    /**
     * @param dir 日志存储路径
     * @param filename 日志文件名称
     * @param prefix 日志写入前缀
     */
    public static synchronized void a(String dir, String filename,
                                              String prefix) {
        a = dir;
        b = filename;
        c = prefix;
    }

    public static synchronized void a(String log) {
        List<String> messages = new ArrayList<String>();
        messages.add(log);
        a(messages);
    }

    public static synchronized void a(Throwable throwable) {
        List<String> messages = new ArrayList<String>();
        String log = "";
        // A null throwable still writes a line, with an empty entry after the prefix.
        if (throwable != null) {
            StringWriter traceInfo = new StringWriter();
            PrintWriter syslog = new PrintWriter(traceInfo);
            throwable.printStackTrace(syslog);
            log = traceInfo.toString();
        }
        messages.add(log);
        a(messages);
    }

    public synchronized static void a(List<String> messages) {
        if (com.alipay.security.mobile.module.a.a.a(b) || com.alipay.security.mobile.module.a.a.a(c)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(c);
        // Each item is preceded by a comma and a space, so prefix P with items x and y gives the
        // line "P, x, y".
        for (String item : messages) {
            sb.append(", " + item);
        }

        sb.append("\n");

        // Any failure creating the directory or the file, or while writing, is swallowed, so
        // logging never throws to the caller.
        try {

            File dir = new File(a);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File userlog = new File(a, b);
            if (!userlog.exists())
            {
                userlog.createNewFile();
            }
            long logSize = userlog.length();
            FileWriter fileWriter;
            // append while the file stays within 50 KB, otherwise start over
            if (logSize + sb.length() <= 51200L) {
                fileWriter = new FileWriter(userlog, true);
            } else {
                fileWriter = new FileWriter(userlog);
            }
            try {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception ex) {
        }
    }
}
