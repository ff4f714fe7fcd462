package com.pelnobex.pdf.info;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelnobex.pro.pdf.reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 5770;
  public static final String VERSION_NAME = "8.9.85";
}
