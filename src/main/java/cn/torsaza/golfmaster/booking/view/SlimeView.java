/*
 * Draws a refresh drop: a fixed top circle holding an icon, joined by a trapezoid to a lower
 * circle that moves down and shrinks each time setDraw is called. height, r and x hold the drop's
 * state. setDraw advances them and posts a message to the handler, which invalidates the view, and
 * setReset restores the starting values. onDraw fills the view white. While isDraw is true, it
 * also outlines and fills both circles and the joint, and once the drop is stretched far enough it
 * cuts white curves into the sides.
 */
package cn.torsaza.golfmaster.booking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;

@SuppressLint("HandlerLeak")
public class SlimeView extends ImageView {

    /**
     * 画笔线的部分
     */
    private final Paint mPaint;
    private int r = 30;                 //水滴下方圆的半径
    private int height = 0;              //水滴下方圆的最上端Y坐标
    //下一次缩小半径前的高度阈值
    private int x = 5;
    private boolean isDraw = true;        //判断是否绘制水滴
    private int backgroundColor = Color.GREEN;    //水滴的填充颜色
    private Bitmap Image = null;    //水滴球中间的图标
    /**
     * The handler is bound to the looper of the thread that builds the view. Message 1000 is the
     * only one acted on: it requests a redraw and turns drawing back on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                invalidate();
                isDraw = true;
            }
        }
    };

    public SlimeView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(4);
        // Loads the default icon so onDraw has a bitmap from the start.
        setImage(null);
    }

    public SlimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(4);
        setImage(null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        if (isDraw) {
            // The horizontal centre of the canvas. Every shape is placed around it.
            int w = canvas.getWidth() / 2;

            //水滴的填充画笔
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);

            //获取水滴的上方圆
            RectF rectf = new RectF(w - 40, 0, w + 40, 80);
            //获取水滴的下方圆
            RectF rst = new RectF(w - r, height, w + r, height + r * 2);
            //连接上下两圆的梯形Path路径
            Path path = new Path();
            // The trapezoid runs from the top circle's horizontal diameter at y=40 down to the
            // lower circle's diameter at height+r, filling the gap between the two circles.
            path.moveTo(w - 40, 40);
            path.lineTo(w + 40, 40);
            path.lineTo(w + r, height + r);
            path.lineTo(w - r, height + r);
            path.lineTo(w - 40, 40);

            //梯形左边的  Path路径
            Path leftPath = new Path();
            leftPath.moveTo(w - 40, 40);
            // The control point at y=100 bends the curve inward. Filled in white, these curves
            // carve the waist of the drop.
            leftPath.quadTo(w - r, 100, w - r, (height + r));

            //梯形右边的  Path路径
            Path rightPath = new Path();
            rightPath.moveTo(w + 40, 40);
            rightPath.quadTo(w + r, 100,
                    w + r,
                    (height + r));


            //获取线的Paint
            Paint mPaint1 = new Paint();
            mPaint1.setAntiAlias(true);
            mPaint1.setStyle(Paint.Style.STROKE);
            mPaint1.setColor(Color.WHITE);
            mPaint1.setStrokeWidth(2);
            // Grey outlines are drawn first, then thinner white strokes over them, then the fills
            // on top.
            canvas.drawOval(rectf, mPaint);
            canvas.drawOval(rst, mPaint);
            canvas.drawOval(rectf, mPaint1);
            canvas.drawOval(rst, mPaint1);

            canvas.drawOval(rectf, backgroundPaint);
            canvas.drawOval(rst, backgroundPaint);
            canvas.drawPath(path, backgroundPaint);
            // Places the icon's top-left corner 20 px left of centre and 20 px down, inside the
            // top circle.
            canvas.drawBitmap(Image, w - 20, 20, mPaint);

            // Until the drop is stretched past 35, its sides stay straight.
            if (height > 35) {
                mPaint1.setStyle(Paint.Style.FILL);
                canvas.drawPath(leftPath, mPaint1);
                canvas.drawPath(rightPath, mPaint1);
            }
        }
    }

    /**
     * 改变画布准备重绘
     */
    public void setDraw() {
        //改变绘制的高度
        height = height + 5;
        // Traced from reset (height 0, x 5, r 30): the radius drops to 28 at height 15, 26 at 35
        // and 24 at 75. Each drop moves the threshold up to the current height.
        if (height > x * 2) {
            //缩小水滴下方圆的半径
            r = r - 2;
            x = height;
        }
        // Redraw requests stop once height reaches 150, which takes 30 calls after a reset.
        if (height < 150) {
            handler.sendEmptyMessage(1000);
        }

    }

    /**
     * 改变水滴颜色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 改变中间的图片
     */
    public void setImage(Drawable image) {
        if (image == null) {
            image = getResources().getDrawable(R.drawable.refresh);
        }
        // The drawable must be a BitmapDrawable, or this cast throws.
        Image = ((BitmapDrawable) image).getBitmap();
    }

    /**
     * 重设刷新球
     */
    public void setReset() {
        // Restores the starting geometry, then posts the redraw message.
        r = 30;
        height = 0;
        x = 5;
        isDraw = false;
        handler.sendEmptyMessage(1000);
    }
}
