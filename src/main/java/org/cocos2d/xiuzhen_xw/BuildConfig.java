package org.cocos2d.xiuzhen_xw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.game.xiuzhenjianghu.pvpserver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pvpserver";
  public static final int VERSION_CODE = 4001;
  public static final String VERSION_NAME = "4.0.0.1";
}
