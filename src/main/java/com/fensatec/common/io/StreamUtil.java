/*
 * Small stream helpers: closing a Closeable while printing any IOException, copying between
 * streams with the caller closing both, and reading a whole InputStream into a String.
 */
package com.fensatec.common.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作封装
 *
 * @see #closeStream(Closeable)
 */
public class StreamUtil {

    /**
     * 关闭流
     */
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Failures while closing are printed, not thrown, so this can sit in finally blocks
            // without masking an earlier exception.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 in 拷贝到 out，但是不会关闭流，需要单独处理
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    static public String readInfoStream(Context context, InputStream in) {
        String result = "";
        if (in == null) {
            // Null input and a read error return null, so a failed read is not taken for empty
            // content.
            return null;
        } else {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                int i = -1;
                // Reads one byte per call; toString then decodes with the platform default
                // charset.
                while ((i = in.read()) != -1) {
                    bos.write(i);
                }
                result = bos.toString();
                closeStream(bos);
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
            // The input is closed on both the success and the error path, so the caller must not
            // reuse it.
            closeStream(in);
        }
        return result;
    }

}
