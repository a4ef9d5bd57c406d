package com.solberex.q;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solberex.q";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 138;
  public static final String VERSION_NAME = "6.3.8";
  public static final boolean LOGABLE = false;
  public static final boolean USE_STETHO = false;
  public static final boolean API_ENV = true;
}
