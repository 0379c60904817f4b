/*
 * Custom permission names as string constants, nested under permission, for code that must check
 * or request them by name.
 */
package cn.torsaza.golfmaster;

public final class Manifest {
  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER = "com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER";
    public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
    public static final String C2D_MESSAGE = "cn.torsaza.golfmaster.permission.C2D_MESSAGE";
    public static final String golfmaster = "getui.permission.GetuiService.cn.torsaza.golfmaster";
  }
}
