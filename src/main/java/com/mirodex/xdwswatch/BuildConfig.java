package com.mirodex.xdwswatch;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.mirodex.watch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xxkh";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.1";
}
