package com.brilano.classicvegasslots;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.biglime.tapblackmoney";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay_simcity_tap";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.7";
  // Meta-data
  public static final String GitVersionCode = "8";
  public static final String GitVersionName = "1.0.7";
  public static final String FullVersionName = GitVersionName;
}
