/*
 * Absolute storage paths for camera photos and uploaded avatar images, plus album folder names,
 * all resolved when the class loads.
 */
package cn.torsaza.golfmaster.constants;

import android.os.Environment;

/**
 * SD_ROOTPATH has no trailing slash, so both derived paths begin with '/'.
 */
public class PathUrlConstant {
    /**
     * sd卡路径
     */
    public static final String SD_ROOTPATH = Environment.getExternalStorageDirectory().getAbsoluteFile().getAbsolutePath();

    /**
     * 用于存放拍摄照片路径
     */
    public static final String CAMERA_PHOTO_PATH = SD_ROOTPATH + "/DCIM/Camera";

    /**
     * 用于存放用户上传作为头像路径
     */
    public static final String UPLOAD_PHOTO_PATH = SD_ROOTPATH + "/technicianApp/uploadPhoto/";

    /**
     * 获取相册根目录下有存储图片文件的文件夹
     */
    public static final String[] ALUMB_PATH_CONSTANTDS = {
            "dcim", "DCIM", "camera", "Camera", "CAMERA"
    };
}
