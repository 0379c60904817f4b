/*
 * An image view that paints a centred placeholder bitmap over a background colour until a real
 * bitmap is set. isDefaultBitmap records whether the current image is null; it drives the
 * placeholder in onDraw and gates setImageUrl. setImageUrl fetches the image through OkGo with
 * bitmap caching, then resizes the view to 98.6% of the screen width while keeping the image's
 * aspect ratio. A separate on-screen flag notifies a ShowChangeListener when it changes.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class NewsImageView extends AppCompatImageView{
    private boolean isShowOnScreen = true;
    private ShowChangeListener showChangeListener;
    private Bitmap defaultBitmap;
    private boolean isDefaultBitmap = true;

    public NewsImageView(Context context) {
        super(context);
        initDefault();
    }

    public NewsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefault();
    }

    public NewsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefault();
    }

    private void initDefault() {
        // The placeholder is decoded once per instance; the cast requires this drawable resource
        // to be a BitmapDrawable.
        defaultBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.image_shop_brand_default)).getBitmap();
    }

    public boolean isShowOnScreen() {
        return isShowOnScreen;
    }

    public void setShowOnScreen(boolean showOnScreen) {
        // Setting the same value again is ignored, so the listener hears only real changes.
        if (isShowOnScreen == showOnScreen) return;
        isShowOnScreen = showOnScreen;
        if (showChangeListener != null) showChangeListener.showChanged(this, showOnScreen);
    }

    public ShowChangeListener getShowChangeListener() {
        return showChangeListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Passing null marks the view as showing no real image, which brings the placeholder back
        // in onDraw.
        isDefaultBitmap = (bm == null);
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDefaultBitmap) {
            // These offsets centre the placeholder: a 300px-wide view with a 100px bitmap gives
            // left = 100. If the bitmap is larger than the view, the offset goes negative and the
            // edges are clipped.
            int left = (getWidth() - defaultBitmap.getWidth()) / 2;
            int top = (getHeight() - defaultBitmap.getHeight()) / 2;
            canvas.drawColor(getResources().getColor(R.color.default_imageview));
            canvas.drawBitmap(defaultBitmap, left, top, null);
        }
    }

    public void setShowChangeListener(ShowChangeListener showChangeListener) {
        this.showChangeListener = showChangeListener;
    }

    public static interface ShowChangeListener {
        void showChanged(NewsImageView image, boolean isShowOnScreen);
    }

    public void setImageUrl(String url) {
        // Once a real bitmap is shown, later URLs are ignored. Calls made while an earlier load is
        // still pending do go through, because the flag is still true.
        if (!isDefaultBitmap) return;
        setImageBitmap(null);
        GetRequest request = (GetRequest) OkGo.get(url).cacheMode(CacheMode.BITMAP_CACHE);
        request.execute(new BitmapCallback(){

            @Override
            public void onSuccess(Response<Bitmap> response) {
                Bitmap bm = response.body();
                if (bm == null) return;
                // On a 1080px-wide screen the width is 1065px; an 800×600 bitmap then gets a
                // height of 1065·600/800 = 798 after integer division. The new parameters are
                // LinearLayout ones and replace any set before.
                int with = (int)(ScreenUtil.getScreenWidth(getContext()) * 0.9861111f);
                int height = with * bm.getHeight() / bm.getWidth();
                setLayoutParams(new LinearLayout.LayoutParams(with, height));
                setImageBitmap(bm);
            }

            @Override
            public void onCacheSuccess(Response<Bitmap> response) {
                // A cached response gets the same resize and display path as a network response.
                onSuccess(response);
            }
        });
    }
}
