/*
 * Returns VolleyHelper's shared image loader, which throws IllegalStateException until
 * VolleyHelper.init has run.
 */
package cn.master.volley.image;

import com.android.volley.toolbox.ImageLoader;

import cn.master.volley.commons.VolleyHelper;

/**
 * 共用的图片加载器（VolleyHelper的）
 */
public class ImageLoaderHelper {

    public static ImageLoader getImageLoader() {
        return VolleyHelper.getImageLoader();
    }
}
