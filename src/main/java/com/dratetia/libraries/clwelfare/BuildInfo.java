/*
 * Fixed build metadata as public compile-time constants: a release build with debugging off, an
 * empty flavor, a version code and a version name.
 */
package com.dratetia.libraries.clwelfare;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.dratetia.libraries.clwelfare";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20170321;
    public static final String VERSION_NAME = "1.4.8";
}
