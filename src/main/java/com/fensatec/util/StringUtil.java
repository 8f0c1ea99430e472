/*
 * Builds UUID strings and URL-encoded query strings from maps.
 */
package com.fensatec.util;

import com.fensatec.common.log.FNLog;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class StringUtil {

	private static final String TAG = StringUtil.class.getSimpleName();
	
	/**
	 * 获取uuid
	 **/
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 把map转化成key-value字符串参数格式
	 */
	public static String map2String(Map<String, String> map) {
		try {
			StringBuilder sb = new StringBuilder();
			// Null keys and null values are skipped, so {a:"x y", b:null} yields "a=x+y". Pairs
			// follow the map's iteration order.
			for (String key : map.keySet()) {
				if (key == null) {
					continue;
				}
				String value = map.get(key);
				if (value == null) {
					continue;
				}
				// "&" is added only between pairs, so the result has no leading separator and is
				// empty for an empty map.
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(key, "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(value, "UTF-8"));
			}
			String ret = sb.toString();
			FNLog.i(TAG, "map2String: " + ret);
			return ret;
		} catch (Throwable e) {
			// Any failure, such as an unsupported charset, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
