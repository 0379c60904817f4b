package cn.torsaza.golfmaster;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.torsaza.golfmaster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 178;
  public static final String VERSION_NAME = "2.9.5";
  public static final String HTTP = "https";
  public static final String API_VERSION = ".";
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
