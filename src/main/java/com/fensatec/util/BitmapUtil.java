/*
 * Downloads an image over HTTP on a new background thread, decodes it into a Bitmap and reports
 * the outcome through the callback, so the listener runs on that worker thread rather than the
 * caller's.
 */
package com.fensatec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fensatec.callback.IFNSysCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片转Bitmap.
 */
public class BitmapUtil {

	public static void transformUrlToBitMap(final String url, final IFNSysCallback<Bitmap> listener) {
		// An empty or null URL is rejected synchronously with code -1, before any thread starts.
		if (TextUtils.isEmpty(url)) {
			listener.onError(-1, "BitmapUtil: url is empty");
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL imageUrl = new URL(url);
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// BitmapFactory returns null for data it cannot decode, so onSuccess may
					// receive null.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					listener.onSuccess(bitmap);
				} catch (IOException e) {
					// Disconnecting also closes a stream the failure left open.
					if (conn != null) {
						conn.disconnect();
					}
					// A malformed URL is also an IOException, so it is reported here with code -2.
					listener.onError(-2, "BitmapUtil: " + e.getMessage());
				}
			}
		}).start();
	}
	
}
