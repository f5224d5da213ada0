package com.dratetia.clpay;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.dratetia.clpay";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20170308;
  public static final String VERSION_NAME = "1.2.3";
}
