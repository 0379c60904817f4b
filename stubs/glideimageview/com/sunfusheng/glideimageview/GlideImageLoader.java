/*
 * Replacement for GlideImageView's GlideImageLoader (com.sunfusheng:glideimageview, which no registry
 * serves), written from this app's calls. Real work: the loading is handed on to Glide 3.7.0.
 */
package com.sunfusheng.glideimageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Loads an image into one ImageView, showing the given drawable while loading and on failure.
 */
public class GlideImageLoader {

    private final ImageView imageView;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    /** Loads a network image (url may be null or empty: the placeholder then stays). */
    public void loadImage(String url, int placeholderResId) {
        DrawableRequestBuilder<?> request = request(url, placeholderResId);
        if (request != null) request.into(imageView);
    }

    /** Loads a network image cropped to a circle. */
    public void loadCircleImage(String url, int placeholderResId) {
        DrawableRequestBuilder<?> request = request(url, placeholderResId);
        if (request != null) request.bitmapTransform(new CircleTransformation(imageView.getContext())).into(imageView);
    }

    /** Loads a file of this device by its path. */
    public void loadLocalImage(String path, int placeholderResId) {
        if (!canLoad()) return;
        if (path == null || path.length() == 0) {
            Glide.clear(imageView);
            imageView.setImageResource(placeholderResId);
            return;
        }
        Glide.with(imageView.getContext()).load(new File(path))
                .placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    private DrawableRequestBuilder<?> request(String url, int placeholderResId) {
        if (!canLoad()) return null;
        if (url == null || url.length() == 0) {
            Glide.clear(imageView);
            imageView.setImageResource(placeholderResId);
            return null;
        }
        return Glide.with(imageView.getContext()).load(url)
                .placeholder(placeholderResId).error(placeholderResId);
    }

    /** Glide refuses to start a load for a finished activity (the view's context may wrap it). */
    private boolean canLoad() {
        Context context = imageView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /** Crops the loaded bitmap to the largest centred circle. */
    static class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.sunfusheng.glideimageview.CircleTransformation";
        }
    }
}
