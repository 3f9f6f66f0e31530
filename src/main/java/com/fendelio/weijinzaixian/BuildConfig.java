package com.fendelio.weijinzaixian;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fendelio.weijinzaixian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.1";
    // The backend origin; the system property "weijinzaixian.base_url" points it elsewhere.
    public static final String BASE_URL = System.getProperty("weijinzaixian.base_url", "https://www.app-host.example");
    public static final String APP_KEY = "YOUR_APP_KEY";
}
