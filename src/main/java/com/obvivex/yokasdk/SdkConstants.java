/*
 * Compile-time build constants for the SDK: debug flag, build type, version code and version name.
 */
package com.obvivex.yokasdk;

public final class SdkConstants {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
