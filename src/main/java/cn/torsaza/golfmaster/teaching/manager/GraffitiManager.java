/*
 * Process-wide singleton built on the application context. It names new PNG files for drawings and
 * passes saved files on to PhotoModel's photo list.
 */
package cn.torsaza.golfmaster.teaching.manager;

import android.content.Context;

import java.io.File;

import cn.torsaza.golfmaster.teaching.model.PhotoModel;

/**
 * 涂鸦图片的保存位置，以及把涂鸦后的图片加入待上传的图片
 */
public class GraffitiManager {

    private static GraffitiManager instance;

    private final Context context;
    private int count;

    private GraffitiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized lazy creation. Once the instance exists, the Context passed on later calls is
     * ignored.
     */
    public static synchronized GraffitiManager getInstance(Context context) {
        if (instance == null) {
            instance = new GraffitiManager(context);
        }
        return instance;
    }

    /**
     * 缓存目录里一个新的 png 文件路径（文件尚未创建）
     */
    public synchronized String createImagePath() {
        // Falls back to the internal cache dir when the external cache dir is null.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The counter is bumped under the method's lock, so two calls in the same millisecond
        // still get different names, e.g. graffiti_<millis>_1.png and graffiti_<millis>_2.png.
        return new File(dir, "graffiti_" + System.currentTimeMillis() + "_" + (++count) + ".png").getAbsolutePath();
    }

    public void addImage(File image) {
        PhotoModel.getInstance(context).addPhotoFile(image);
    }
}
