package com.taltetor.ems_grocery_shopping;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.taltetor.ems_grocery_shopping";
  public static final String BUILD_TYPE = "release";
  public static final String GCSDK_VERSION = "1.2.1";
}
