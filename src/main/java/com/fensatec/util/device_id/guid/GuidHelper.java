/*
 * Keeps a random, persistent per-install id. getDeviceId returns the text stored in the
 * app-private file ".FN_DEVICES" when it is non-empty. Otherwise it makes a random UUID,
 * MD5-hashes its 32 hex digits to lowercase hex and writes that to the file. getGuid keeps the
 * result in a static field for the rest of the process, and getPrefixedGuid adds a "guid-" prefix.
 */
package com.fensatec.util.device_id.guid;

import android.content.Context;

import com.fensatec.common.io.StreamUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.UUID;

public class GuidHelper {
    private static final String DEVICES_FILE_NAME = ".DEVICES";
    private static final String LOCAL_DEVICES_FILE_NAME = ".FN_DEVICES";
	private static String deviceId;


	/**
	 * Writes each byte as two hex digits: a signed byte such as -1 becomes 255 and prints "ff",
	 * and 10 is below 16 so it gets a leading "0" and prints "0a". A 16-byte MD5 digest therefore
	 * gives 32 characters.
	 */
	private static String bytesToHex(byte[] md, boolean isUpperCase) {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < md.length; i++) {
			int v = md[i];
			if (v < 0) {
				v += 256;
			}
			if (v < 16) {
				strbuf.append("0");
			}
			strbuf.append(Integer.toHexString(v));
		}
		return isUpperCase ? strbuf.toString().toUpperCase() : strbuf.toString().toLowerCase();
	}

	public static String getDeviceId(Context context) {
		String savedDeviceID = readDeviceID(context);

		if (savedDeviceID != null && !("".equals(savedDeviceID))) {
			return savedDeviceID;
		}

		// The buffer starts empty, so the random-UUID branch below runs on every call that gets
		// this far.
		StringBuffer deviceID = new StringBuffer();

		if (deviceID.length() <= 0) {
			// 随机唯一ID
			UUID uuid = UUID.randomUUID();
			// Dashes are removed so the hashed text is just the UUID's 32 hex digits.
			deviceID.append(uuid.toString().replace("-", ""));
		}

		// The digest uses lowercase hex; if MD5 is unavailable, getMD5 returns "" and that empty
		// value is still saved, because the buffer itself is non-empty.
		String result = getMD5(deviceID.toString(), false);
		if (deviceID.length() > 0) {
			saveDeviceID(result, context);
		}

		return result;
	}

	/**
	 * The first call fixes the id for the process, so later calls never touch the file.
	 */
	public static String getGuid(Context context) {
		if (deviceId == null) {
			deviceId = getDeviceId(context);
		}
		return deviceId;
	}

	private static String getMD5(String strText, boolean isUpperCase) {
		String strResult = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(strText.getBytes());
			strResult = bytesToHex(digest, isUpperCase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String getPrefixedGuid(Context context) {
		return "guid-" + getGuid(context);
	}


	private static String readDeviceID(Context context) {
		return readDeviceIdFromLocal(context);
	}

	/**
	 * Returns null when the file is missing or can't be read, and getDeviceId treats that like an
	 * empty file and makes a new id.
	 */
	private static String readDeviceIdFromLocal(Context context) {
		String deviceId = null;
		FileInputStream inputStream = null;
		try {
			int read;
			inputStream = context.openFileInput(LOCAL_DEVICES_FILE_NAME);
			Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			// Reads one character at a time to end of stream, so the whole file content, including
			// any whitespace, becomes the id.
			while ((read = reader.read()) > -1) {
				buffer.append((char) read);
			}
			reader.close();
			deviceId = buffer.toString();
		} catch (IOException e) {
			StreamUtil.closeStream(inputStream);
		}
		return deviceId;
	}

	private static void saveDeviceID(String deviceId, Context context) {
		saveDeviceId2LocalStorage(deviceId, context);
	}

	private static void saveDeviceId2LocalStorage(String deviceId, Context context) {
		FileOutputStream outputStream = null;
		try {
			// MODE_PRIVATE replaces any existing content, so the file holds only the latest id.
			outputStream = context.openFileOutput(LOCAL_DEVICES_FILE_NAME, Context.MODE_PRIVATE);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
			outputStreamWriter.write(deviceId);
			outputStreamWriter.close();
		} catch (IOException e) {
			// A write failure is only printed; the caller still returns the new id, and it is made
			// again on the next process start because nothing was stored.
			e.printStackTrace();
			StreamUtil.closeStream(outputStream);
		}
	}

}
