package com.baidu.jar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.jar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "";
  public static final String BAIDU_AD_APP_ID = "YOUR_BAIDU_APP_ID";
  public static final String BAIDU_AD_APPS_ID = "YOUR_BAIDU_APP_ID";
  public static final String BAIDU_AD_BANNER_ID = "YOUR_BAIDU_BANNER_AD_ID";
  public static final String BAIDU_AD_LUCKY_ID = "YOUR_BAIDU_LUCKY_AD_ID";
  public static final String BAIDU_AD_ICON_ID = "YOUR_BAIDU_ICON_AD_ID";
  public static final String BAIDU_AD_SPLASH_APP_ID = "YOUR_BAIDU_SPLASH_AD_ID";
  public static final String BAIDU_AD_SPLASH_MAIN_ID = "YOUR_BAIDU_SPLASH_AD_ID";
  public static final String BAIDU_AD_SPLASH_SHORCUT_ID = "YOUR_BAIDU_SPLASH_AD_ID";
  public static final String BUILD_STREAM_ID1 = "YOUR_BAIDU_STREAM_ID_1";
  public static final String BUILD_STREAM_ID2 = "YOUR_BAIDU_STREAM_ID_2";
}
