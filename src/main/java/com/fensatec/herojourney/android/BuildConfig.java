package com.fensatec.herojourney.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fensatec.herojourney.android";
    public static final String BUILD_TYPE = "release";
    /** Selected build variant flavor (if any) */
    public static final String FLAVOR = "GPEnvRelArm64";

    public static final String FLAVOR_channel = "GP";
    public static final String FLAVOR_env = "envRel";
    public static final String FLAVOR_abi = "arm64";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.4";
}
