/*
 * Loads an image from a URL through OkGo's bitmap cache and, while no bitmap is set, paints a
 * background color with a default resource bitmap centered on it. setImageUrl clears the current
 * bitmap, records the URL and starts a request. Its callback applies the result only if the URL
 * still matches, so a late response for an older URL is dropped. The isDefaultBitmap flag, kept by
 * setImageBitmap, tells onDraw whether to paint the placeholder over what the superclass drew.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

/**
 * 未加载到图片时，在背景色上居中绘制默认图片
 */

public class ScaleMiddleImageView extends ImageView {
    private Bitmap defaultBitmap;      //默认图片
    /**
     * True while no bitmap is set; it starts true so a new view draws the placeholder.
     */
    private boolean isDefaultBitmap = true;
    private String url;

    public ScaleMiddleImageView(Context context) {
        super(context);
        this.initDefault();
    }

    public ScaleMiddleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDefault();
    }

    public ScaleMiddleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDefault();
    }


    /**
     * All three constructors call this, so defaultBitmap is set before any onDraw; the cast
     * assumes the resource loads as a BitmapDrawable.
     */
    private void initDefault() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.image_shop_default);
        defaultBitmap = bitmapDrawable.getBitmap();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // Passing null, as setImageUrl does before a download, switches onDraw back to the
        // placeholder.
        isDefaultBitmap = bm == null;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDefaultBitmap) {
            // Offsets center the placeholder: a 300x200 view with a 100x80 bitmap gives mx = 100
            // and my = 60.
            int mx = (getWidth() - defaultBitmap.getWidth()) / 2;
            int my = (getHeight() - defaultBitmap.getHeight()) / 2;
            // The fill covers whatever super.onDraw painted before the placeholder is drawn on
            // top.
            canvas.drawColor(getResources().getColor(R.color.default_imageview));
            canvas.drawBitmap(defaultBitmap, mx, my, null);
        }
    }


    public void setImageUrl(String url) {
        // A null URL is ignored. A request is sent when nothing is shown yet, no URL is stored, or
        // the new URL does not end with the stored one; otherwise the current image stays.
        if (url != null)
            if (isDefaultBitmap || this.url == null || !url.endsWith(this.url)) {
                setImageBitmap(null);
                this.url = url;
                OkGo.<Bitmap>get(url)
                        .cacheMode(CacheMode.BITMAP_CACHE)
                        .execute(new BitmapCallback() {
                                     @Override
                                     public void onSuccess(Response<Bitmap> response) {
                                         // The captured parameter is compared with the field, so
                                         // only the latest request updates the view.
                                         if (url.equals(ScaleMiddleImageView.this.url))
                                             ScaleMiddleImageView.this.setImageBitmap(response.body());
                                     }

                                     @Override
                                     public void onCacheSuccess(Response<Bitmap> response) {
                                         // A bitmap served from cache goes through the same URL
                                         // check as a network result.
                                         onSuccess(response);
                                     }
                                 }
                        );
            }
    }
}
