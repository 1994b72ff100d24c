package com.quatetix.xiaohe.app_doctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quatetix.xiaohe.app_doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Store";
  public static final int VERSION_CODE = 204080;
  public static final String VERSION_NAME = "2.4.0";
  public static final String version_x = "80";
  public static final boolean IS_INHOUSE = false;
  public static final String internal_version_x = "80";
  public static final String internal_version_name = "2.4.0";
  public static final int APP_ID = Integer.parseInt("3889");
  public static final String version_name = "2.4.0";
}
