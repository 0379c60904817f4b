/*
 * Lets the user draw on a mutable ARGB_8888 copy of the image set with setImageBitmap, keeping the
 * original as source. onTouchEvent maps each touch into bitmap coordinates and builds one Path per
 * stroke, with a Paint made from GraffitiBean at ACTION_DOWN. An eraser stroke paints the source
 * bitmap back through a shader. Subclasses override canDraw and onStrokeDone, while hasEdits,
 * reset and getCanvasSnapshotBitmap serve the saving code.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 在图片上涂鸦：笔画直接画在图片的副本上，画笔的颜色、粗细和种类（画笔、橡皮）取自 GraffitiBean。
 * 橡皮用原图作画笔，擦出原来的图片。
 */
public class DrawView extends ImageView {

    /**
     * Unedited original; the eraser shader samples it.
     */
    private Bitmap source;
    /**
     * Mutable copy that strokes are drawn into and that the ImageView shows.
     */
    private Bitmap canvasBitmap;
    private Canvas canvas;
    private Path path;
    private Paint paint;
    private boolean strokeEnable = true;
    private boolean edited;
    private final Matrix inverse = new Matrix();

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        edited = false;
        // A null bitmap leaves canvas null, which turns off drawing in onTouchEvent.
        canvasBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = canvasBitmap == null ? null : new Canvas(canvasBitmap);
        super.setImageBitmap(canvasBitmap);
    }

    /**
     * 是否可以画（DrawActivity 由完成按钮切换）
     */
    protected boolean canDraw() {
        return strokeEnable;
    }

    /**
     * 画完一笔
     */
    protected void onStrokeDone() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null || !canDraw()) {
            return super.onTouchEvent(event);
        }
        // 触点换算到图片上的坐标
        float[] point = {event.getX(), event.getY()};
        // Inverting the image matrix converts view coordinates into bitmap pixels, so strokes stay
        // under the finger when the image is scaled or centered.
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(point[0], point[1]);
                // The paint is built once per stroke, so a change of color, size or mode during a
                // stroke takes effect on the next stroke.
                paint = createPaint();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no prior down in drawing mode is not consumed.
                if (path == null) {
                    return false;
                }
                path.lineTo(point[0], point[1]);
                // Each move draws the whole path so far into the bitmap, and invalidate then asks
                // for a redraw so the stroke appears as the finger moves.
                canvas.drawPath(path, paint);
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edited = true;
                    // Clearing path makes a later move without a new down return false.
                    path = null;
                    onStrokeDone();
                }
                return true;
            default:
                return false;
        }
    }

    private Paint createPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(GraffitiBean.strokeSize);
        if (GraffitiBean.strokeType == GraffitiBean.STROKE_ERASER) {
            // With CLAMP and the source at the same coordinates as the copy, the stroke repaints
            // the original pixels, wiping earlier pen marks under it.
            p.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            p.setColor(GraffitiBean.strokeColor);
        }
        return p;
    }

    public void setDrawStrokeEnable(boolean enable) {
        strokeEnable = enable;
    }

    /**
     * 是否有未保存的涂鸦
     */
    public boolean hasEdits() {
        return edited;
    }

    /**
     * 有图片时才能保存
     */
    public boolean canSave() {
        return canvasBitmap != null;
    }

    /**
     * 涂鸦已保存
     */
    public void reset() {
        edited = false;
    }

    /**
     * 图片加涂鸦的副本
     */
    public Bitmap getCanvasSnapshotBitmap() {
        // Returns an immutable copy, so later strokes do not change a snapshot being saved.
        return canvasBitmap == null ? null : canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
