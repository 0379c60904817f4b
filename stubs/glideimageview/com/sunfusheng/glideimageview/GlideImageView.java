/*
 * Replacement for GlideImageView (com.sunfusheng:glideimageview, which no registry serves), written
 * from this app's calls: an ImageView that loads through GlideImageLoader, i.e. through Glide 3.7.0.
 */
package com.sunfusheng.glideimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GlideImageView extends ImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int placeholderResId) {
        GlideImageLoader.create(this).loadImage(url, placeholderResId);
    }

    public void loadCircleImage(String url, int placeholderResId) {
        GlideImageLoader.create(this).loadCircleImage(url, placeholderResId);
    }
}
