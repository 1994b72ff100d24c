package com.ss.ttffmpeg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ss.ttffmpeg";
  @Deprecated
  public static final String APPLICATION_ID = "com.ss.ttffmpeg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.24.16-boringssl";
  public static final boolean USE_BORINGSSL = true;
  public static final String FFMPEG_LIBNAME = "mffmpeg";
  public static final boolean USE_TTSSL = false;
}
