package com.bellerel.usbtethering;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bellerel.usbtethering2";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tether";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "-tether";
}
