package com.calrolix.res;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrolix.res";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "360";
  public static final int VERSION_CODE = 17101201;
  public static final String VERSION_NAME = "17101201";
  public static final boolean LOG_DEBUG = true;
}
