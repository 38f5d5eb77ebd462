package com.taltetor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.taltetor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String ENVIRONMENT = "PRODUCTION";
    public static final int VERSION_CODE = 409;
    public static final String VERSION_NAME = "6.3.1";
}
