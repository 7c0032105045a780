package com.veltevio.dragon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.dragon.andr.starscloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "starscloudandr";
  public static final int VERSION_CODE = 101800;
  public static final String VERSION_NAME = "1.0.1.8.0.0";
}
