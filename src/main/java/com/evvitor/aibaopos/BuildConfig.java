package com.evvitor.aibaopos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evvitor.aibaopos.catering";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tablet";
  public static final int VERSION_CODE = 168;
  public static final String VERSION_NAME = "0.01.682";
}
