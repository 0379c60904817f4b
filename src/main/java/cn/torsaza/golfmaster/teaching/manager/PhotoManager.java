/*
 * Singleton over the application context. It reads the selected photos from PhotoModel and names
 * the file that a compressed copy of a photo goes to.
 */
package cn.torsaza.golfmaster.teaching.manager;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.torsaza.golfmaster.teaching.model.PhotoModel;

/**
 * 相册选图：已选的待上传图片，以及压缩后图片的保存路径
 */
public class PhotoManager {

    private static PhotoManager instance;

    private final Context context;

    private PhotoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later callers get the first instance; their Context is not used.
     */
    public static synchronized PhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoManager(context);
        }
        return instance;
    }

    public List<String> getSelectedPhotos() {
        return PhotoModel.getInstance(context).getPhotoList();
    }

    /**
     * 压缩后的图片放在缓存目录，文件名同原图
     */
    public String getCompressedPath(String path) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Prefixes the source file name, so /a/b/IMG_1.jpg maps to compressed_IMG_1.jpg in the
        // cache dir. Two sources with the same name in different folders get the same path.
        return new File(dir, "compressed_" + new File(path).getName()).getAbsolutePath();
    }
}
