package com.game.cqjy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.gamesqw.sssfh5";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sssfh5";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "5.0";
}
