package com.fensatec.cpsdk;

public final class BuildConfig {
	public static final String FN_SDK_VERSION = "3.0";
	public static final String FN_SDK_VERSION_DATE = "20241121";
	public static final String FN_SDK_VERSION_CODE = "300";
	public static final String BUILD_TYPE = "release";
	public static final String LIBRARY_PACKAGE_NAME = "com.fensatec.cpsdk";
	public static final boolean DEBUG = false;
}
