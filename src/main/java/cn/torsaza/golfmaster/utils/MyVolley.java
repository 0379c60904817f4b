/*
 * Shows a network image in an ImageView through Volley's shared ImageLoader, with an optional
 * memory cache in CacheUtil and an optional placeholder. setBitmap checks the cache first and
 * returns at once on a hit. On a miss it shows the placeholder, starts the request, and on success
 * stores and displays the bitmap. Both paths end in show, which can resize the view to the image's
 * aspect ratio. It builds the LayoutParams for the parent layout type by reflection.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import cn.master.volley.commons.VolleyHelper;

/**
 * 用 Volley 把网络图片显示到 ImageView（文章中的图片）
 */
public class MyVolley {

    /**
     * @param resize       图片到达后按它的宽高比设置控件大小：宽为屏幕宽乘以 widthRatio
     * @param widthRatio   控件宽占屏幕宽的比例
     * @param paramsClass  控件父布局的 LayoutParams 所属的布局类，如 LinearLayout.class
     * @param cache        图片存入 CacheUtil 的内存缓存，下次直接取用
     * @param defaultResId 加载中和加载失败时显示的图片，-1 为不显示
     */
    public static void setBitmap(final Activity activity, final ImageView view, final String url, final boolean resize, final float widthRatio,
                                 final Class<? extends ViewGroup> paramsClass, final boolean cache, final int defaultResId) {
        if (url == null) {
            return;
        }
        // The cache is read only when cache is true; a miss falls through to the network load.
        Bitmap cached = cache ? CacheUtil.getInstance(activity).getCacheBitmap(url) : null;
        if (cached != null) {
            show(view, cached, resize, widthRatio, paramsClass);
            return;
        }
        if (defaultResId != -1) {
            view.setImageResource(defaultResId);
        }
        // Volley's ImageLoader may call onResponse right away with a null bitmap before the
        // network result arrives; the null check skips that call.
        VolleyHelper.getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // A response that arrives after the activity starts finishing is dropped, so the
                // closing screen's views are not touched and nothing is cached.
                if (bitmap == null || activity.isFinishing()) {
                    return;
                }
                if (cache) {
                    CacheUtil.getInstance(activity).putCacheBitmap(url, bitmap);
                }
                show(view, bitmap, resize, widthRatio, paramsClass);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (defaultResId != -1) {
                    view.setImageResource(defaultResId);
                }
            }
        });
    }

    private static void show(ImageView view, Bitmap bitmap, boolean resize, float widthRatio, Class<? extends ViewGroup> paramsClass) {
        // A zero-width bitmap skips resizing, which avoids dividing by zero. Example: screen width
        // 1080, widthRatio 0.5 and a 400x300 bitmap give a 540x405 view, with the image stretched
        // by FIT_XY.
        if (resize && bitmap.getWidth() > 0) {
            int width = (int) (ScreenUtil.getScreenWidth() * widthRatio);
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            view.setLayoutParams(layoutParams(paramsClass, width, height));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * paramsClass 的 LayoutParams（宽，高）；没有这样的类时用 ViewGroup.LayoutParams
     */
    private static ViewGroup.LayoutParams layoutParams(Class<? extends ViewGroup> paramsClass, int width, int height) {
        try {
            // The nested class name is built as Outer$LayoutParams, for example
            // android.widget.LinearLayout$LayoutParams. If the type has no such class or no (int,
            // int) constructor, plain ViewGroup.LayoutParams is used instead.
            Class<?> type = Class.forName(paramsClass.getName() + "$LayoutParams");
            return (ViewGroup.LayoutParams) type.getConstructor(int.class, int.class).newInstance(width, height);
        } catch (ReflectiveOperationException e) {
            return new ViewGroup.LayoutParams(width, height);
        }
    }
}
