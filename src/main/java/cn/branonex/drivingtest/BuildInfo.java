/*
 * Constant build metadata for a release build: debug flag off, application package name, build
 * type, empty flavor, version code and version name.
 */
package cn.branonex.drivingtest;

public final class BuildInfo {

  public static final boolean IS_DEBUG = false;

  public static final String PACKAGE_NAME = "cn.branonex.drivingtestc4";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 192;

  public static final String VERSION_NAME = "6.8.7";
}
