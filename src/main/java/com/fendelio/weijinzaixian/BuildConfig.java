package com.fendelio.weijinzaixian;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fendelio.weijinzaixian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.1";
    public static final String BASE_URL = "https://www.app-host.example";
    public static final String APP_KEY = "YOUR_APP_KEY";
}
