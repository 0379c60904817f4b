/*
 * Volley network image view that swaps the library's default and error resources for its own
 * placeholder. The two resource setters do nothing, and onDraw paints white plus a centered
 * placeholder bitmap until a non-null bitmap is set, and again after a null one. It also keeps an
 * on-screen flag that notifies a registered listener only on a real change; drawing does not
 * depend on that flag.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;

import com.android.volley.toolbox.NetworkImageView;

public class ScaleNetworkImageView extends NetworkImageView {
    private ShowChangeListener showChangeListener;
    private boolean isShowOnScreen = true;
    /**
     * Set only by setImageBitmap; other ImageView setters such as setImageResource leave it
     * unchanged.
     */
    private boolean isDefaultBitmap = true;
    private Bitmap defaultBitmap;

    public ScaleNetworkImageView(Context context) {
        super(context);
        initDefault();
    }

    public ScaleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefault();
    }

    public ScaleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefault();
    }

    /**
     * Runs from every constructor, so each instance decodes its own copy of the placeholder.
     */
    private void initDefault(){
        defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.image_shop_default);
    }

    public boolean isShowOnScreen() {
        return isShowOnScreen;
    }

    public void setShowOnScreen(boolean showOnScreen) {
        // Same-value calls are ignored, so the listener fires only on a true/false switch and
        // receives the new value.
        if(isShowOnScreen != showOnScreen) {
            isShowOnScreen = showOnScreen;
            if(null != showChangeListener) {
                showChangeListener.showChanged(this, showOnScreen);
            }
        }
    }

    public ShowChangeListener getShowChangeListener() {
        return showChangeListener;
    }

    /**
     * Left empty, so the base class never receives a resource id; onDraw's placeholder stands in
     * instead.
     */
    @Override
    public void setDefaultImageResId(int defaultImageResId) {
    }

    @Override
    public void setErrorImageResId(int errorImageResId) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        isDefaultBitmap = bitmap == null;

        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isDefaultBitmap) {
            // Centers the placeholder; e.g. a 300x200 view with a 100x80 bitmap gives left 100,
            // top 60, while a bitmap larger than the view gets negative offsets and is cropped at
            // the edges.
            int left = (getWidth() - defaultBitmap.getWidth()) / 2;
            int top = (getHeight() - defaultBitmap.getHeight()) / 2;
            // Fills white over whatever the superclass drew, then the placeholder goes on top.
            canvas.drawColor(getResources().getColor(R.color.white));
            canvas.drawBitmap(defaultBitmap, left, top, null);
        }
    }

    public void setShowChangeListener(ShowChangeListener showChangeListener) {
        this.showChangeListener = showChangeListener;
    }

    public interface ShowChangeListener {
        void showChanged(ImageView imageView, boolean isShow);
    }
}
