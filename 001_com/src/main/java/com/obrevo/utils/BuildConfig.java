package com.obrevo.utils;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obrevo.utils";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String sdkChannel = "Main";
  public static final String sdkPlatform = "ARM";
  public static final String sdkType = "Hotfix";
  public static final boolean IS_RELEASE = !com.obrevo.utils.BuildConfig.DEBUG;
}
