/*
 * Converts every drawable passed to setImageDrawable into a bitmap with BitmapUtil and hands it to
 * ZoomImageView's setImageBitmap instead.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.view.ZoomImageView;

/**
 * 图片查看器
 */
public class ZoomImageViewTarget extends ZoomImageView {
    public ZoomImageViewTarget(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageBitmap(BitmapUtil.drawable2Bitmap(drawable));
    }
}
