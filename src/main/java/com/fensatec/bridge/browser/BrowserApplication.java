/*
 * Extends FNApplication and, once its onCreate has run, logs the MD5, SHA1 and SHA256 signature
 * values that SignaturesUtil computes for this application.
 */
package com.fensatec.bridge.browser;

import android.content.Context;

import com.fensatec.FNApplication;
import com.fensatec.common.algorithm.SignaturesUtil;
import com.fensatec.common.log.FNLog;

public class BrowserApplication extends FNApplication {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FNLog.i("Signatures MD5: [" + SignaturesUtil.getMD5(this) + "]");
		FNLog.i("Signatures SHA1: [" + SignaturesUtil.getSHA1(this) + "]");
		FNLog.i("Signatures SHA256: [" + SignaturesUtil.getSHA256(this) + "]");
	}
}
