package com.obdaro.android.mln.MLN_e4c7991c840bd4665a1f9c72441b069c;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdaro.android.mln.MLN_e4c7991c840bd4665a1f9c72441b069c";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.0.479";
  public static final int VERSION_CODE = 2024082613;
}
