/*
 * Defines storage locations under the external storage directory, a path separator token, a
 * picture height, album folder names and a mutable map ratio. The paths are fixed once, when the
 * class loads.
 */
package cn.torsaza.golfmaster.constants;

import android.os.Environment;

public class Contexts {
    /**
     * 路径隔离标识(for Android)
     */
    public static final String STRING_SEPARATOR = "<<!!!>>";
    /**
     * 路径配置(使用'/'作为结束)
     */
    private static final String SD_PATH = Environment.getExternalStorageDirectory() + "/";  //默认地址
    private static final String APPLICATION_PATH = ".MasterCourse/v1/";
    /**
     * Each folder path ends with '/', so file names can be appended directly.
     */
    public static final String LOGO_PATH = SD_PATH + APPLICATION_PATH + "logo/";
    public static final String AERIALPHOTO_PATH = SD_PATH + APPLICATION_PATH + "aerialPhoto/";
    //图片高度
    public static final int PHOTOHEIGHT = 200;
    public static final String EXCEPTION_PATH = SD_PATH + APPLICATION_PATH + "exception/";
    /**
     * 获取相册根目录下有存储图片文件的文件夹
     */
    public static final String[] ALUMB_PATH_CONSTANTDS = {
            "dcim", "DCIM", "camera", "Camera", "CAMERA"
    };
    //地图比率
    public static float mapRatio = 0.1f;
}
