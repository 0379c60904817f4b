/*
 * Draws a distance overlay over a map model. It shows distance labels to the green points at the
 * top left and a fan of arcs at fixed distances around the person point, each arc labelled with
 * its value. Until setNavigationMapModel supplies the model, handler and coordinate helper, onDraw
 * only fills the view black. The host forwards touches to onActionDown, onActionMove and
 * onActionUp. These let the user drag the person marker, and each move is reported to the handler.
 * The current longitude and latitude come from LocationUtil at construction or from the setters.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.course.beans.PlayGameObject;
import cn.torsaza.golfmaster.course.beans.Point;
import cn.torsaza.golfmaster.course.model.MapModel;
import cn.torsaza.golfmaster.utils.CoordinateUtil;
import cn.torsaza.golfmaster.utils.DistanceDataUtil;
import cn.torsaza.golfmaster.utils.DistanceUtil;
import cn.torsaza.golfmaster.utils.LocationUtil;
import cn.torsaza.golfmaster.utils.RightTriangleUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.amap.api.location.AMapLocation;

public class AssistView extends View {
    private Paint paint;
    private Paint marketPaint;
    private Paint defaultPaint;
    private Bitmap flagBmp;
    private Bitmap flagBmp1;
    private Bitmap flagBmp2;
    private final int LEFT_BITMAP_LEFT = 10;
    private final int LEFT_FlAG_TOP = 15;
    /**
     * This and the other static sizes below are shared by all instances, and each construction
     * overwrites them from dimension resources.
     */
    private static float buttonY = 60;

    private static float image_bottom_offset = 30;//为什么是30？而不是用flag_bitmap的高度？
    /**
     * Latitude and longitude start at 0.0 until a location or a setter fills them.
     * isPersonPosition passes them to the model.
     */
    private double lat = 0.0;
    private double lon = 0.0;
    //受自身位置影响，定位的标志图标
    private static float image_offset = 40;
    //为什么是100？而不是用mark_bitmap的高度？
    public static float touch_offset_Y = 100;
    //设置可以显示范围的半径
    private static float RADIUS;
    //地图模型

    private MapModel mapModel;
    private Handler handler;

    private Paint cursorLinePaint;

    private Paint cursorFontPaint;
    private Paint arcLineFontPaint;
    private Paint greenFontPaint;
    private Point touchPoint;
    private CoordinateUtil util;

    /**
     * Pixels per distance unit. setNavigationMapModel sets it from the model's coordinate helper,
     * and the arc radii scale by it.
     */
    private float oneDistanceToPixel;

    private static final String TAG = AssistView.class.getName();

    private static float cursor_textSize;
    private static float mark_textSize;
    private static float arc_textSize;
    private static float green_textSize;
    /**
     * Distance unit index copied from PlayGameObject. It picks the unit suffix and is passed to
     * getDistanceToGreen.
     */
    private int index;

    public AssistView(Context context) {
        super(context);
        init(context);
    }

    public AssistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AssistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setLongitude(double lon) {
        this.lon = lon;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    /**
     * 记录是否是用户自己拖动位置
     */
    private boolean isTouchMe = false;

    /**
     * 初始化图片
     */
    private void initBitmap() {
        flagBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_distance);
        flagBmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.image_green_distance1);
        flagBmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.image_green_distance2);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        touchPoint = new Point();
        cursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorLinePaint.setStyle(Paint.Style.STROKE);
        cursorLinePaint.setColor(Color.WHITE);
        cursorLinePaint.setStrokeWidth(3);

        marketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marketPaint.setStyle(Paint.Style.STROKE);
        marketPaint.setColor(Color.RED);
        marketPaint.setTextSize(mark_textSize);

        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultPaint.setStyle(Paint.Style.STROKE);

        greenFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenFontPaint.setStyle(Paint.Style.STROKE);
        greenFontPaint.setColor(Color.WHITE);
        greenFontPaint.setTextSize(green_textSize);

        cursorFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorFontPaint.setStyle(Paint.Style.STROKE);
        cursorFontPaint.setColor(Color.WHITE);
        cursorFontPaint.setTextSize(cursor_textSize);

        arcLineFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcLineFontPaint.setColor(Color.WHITE);
        arcLineFontPaint.setTextSize(arc_textSize);
    }

    private void init(Context context) {
        // A cached location fills lon and lat at once. Otherwise a location request fills them
        // later, and a null result leaves them at 0.0.
        AMapLocation location = LocationUtil.getInstance(context).getAMapLocation();
        if (location == null) {
            LocationUtil.getInstance(context).startLocation(new LocationUtil.RefreshLocationListener() {
                @Override
                public void refreshLocation(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        lon = aMapLocation.getLongitude();
                        lat = aMapLocation.getLatitude();
                    }
                }
            });
        } else {
            lon = location.getLongitude();
            lat = location.getLatitude();
        }
        initBitmap();
        initDistance(context);
        // Offsets, RADIUS and text sizes all keep pixel values, matching the touch coordinates.
        touch_offset_Y = context.getResources().getDimension(R.dimen.cursor_touch_offset_Y);
        image_offset = context.getResources().getDimension(R.dimen.image_offset);
        RADIUS = context.getResources().getDimension(R.dimen.RADIUS);
        image_bottom_offset = context.getResources().getDimension(R.dimen.image_bottom_offset);
        cursor_textSize = context.getResources().getDimension(R.dimen.cursor_textSize);
        mark_textSize = context.getResources().getDimension(R.dimen.mark_textSize);
        arc_textSize = context.getResources().getDimension(R.dimen.arc_textSize);
        green_textSize = context.getResources().getDimension(R.dimen.green_textSize);
        // Places buttonY 10 pixels below the loaded bottom offset.
        buttonY = image_bottom_offset + 10;
        initPaint();
    }

    private String distanceUnit_near;
    private int[] distanceArc;

    /**
     * For index 0 this divides the current pixel scale by 0.9144, so 2 px becomes about 2.187 px.
     * setNavigationMapModel overwrites the scale, so the division only takes effect if this runs
     * after that call.
     */
    public void initDistance(Context context) {
        index = PlayGameObject.shortDistanceIndex;
        distanceUnit_near = DistanceUtil.getDistanceUnit(context, index);
        distanceArc = DistanceDataUtil.getDistanceArc(context);
        if (index == 0) {
            oneDistanceToPixel /= 0.9144f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the model and its coordinate helper must be set, otherwise the view is just black.
        if (mapModel != null && util != null) {
            // A width of 0 means the helper has no view size yet. Copying the measured size gives
            // checkMoveValid its bounds.
            if (util.getViewWidth() == 0) {
                util.setViewWidth(getMeasuredWidth());
                util.setViewHeight(getMeasuredHeight());
            }

            float personX = mapModel.getPersonPoint().x;
            float personY = mapModel.getPersonPoint().y;

            //画距码位距离
            if (mapModel.getGreenPointArray().size() == 1) {

                Point greenPoint = mapModel.getGreenPointArray().get(0);
                String dis = mapModel.getDistanceToGreen(greenPoint, index) + distanceUnit_near;
                canvas.drawBitmap(flagBmp, LEFT_BITMAP_LEFT, LEFT_FlAG_TOP, defaultPaint);
                canvas.drawText(dis, LEFT_BITMAP_LEFT + flagBmp.getWidth(), LEFT_FlAG_TOP + flagBmp.getHeight(), greenFontPaint);

            } else {
                int num = 0;
                for (Point point : mapModel.getGreenPointArray()) {
                    num++;
                    String disStr = mapModel.getDistanceToGreen(point, index) + distanceUnit_near;
                    if (num == 1) {
                        canvas.drawBitmap(flagBmp1, LEFT_BITMAP_LEFT, LEFT_FlAG_TOP, defaultPaint);
                        canvas.drawText(disStr, LEFT_BITMAP_LEFT + flagBmp1.getWidth() + 10, LEFT_FlAG_TOP + flagBmp1.getHeight(), greenFontPaint);
                    } else {
                        // The second row's top is 2 * 15 plus the bitmap height, which leaves a
                        // 15-pixel gap below the first row.
                        canvas.drawBitmap(flagBmp2, LEFT_BITMAP_LEFT, 2 * LEFT_FlAG_TOP + flagBmp2.getHeight(), defaultPaint);
                        canvas.drawText(disStr, LEFT_BITMAP_LEFT + flagBmp2.getWidth() + 10, 2 * LEFT_FlAG_TOP + 2 * flagBmp2.getHeight(), greenFontPaint);
                    }
                }
            }

            //画距离值
            if (distanceArc != null && distanceArc.length > 0) {
                drawArcAndDistance(canvas, personX, personY);
            }

        } else {
            canvas.drawColor(Color.BLACK);
        }
    }

    private boolean isPersonPosition() {
        return mapModel.isPersonPositionByLonLat(lon, lat);
    }

    /**
     * 绘制弧线与数字
     *
     * @param canvas
     * @param personX
     * @param personY
     */
    private void drawArcAndDistance(Canvas canvas, float personX, float personY) {
        // The largest arc sets the label angle. When its 45-degree label start plus a 120-pixel
        // label run would pass the screen width, the angle is recomputed from the space left of
        // the screen edge. Each label path then starts on its arc at that angle and runs 120
        // pixels along the complementary angle.
        Path measurePath = new Path();
        float oneDistanceToPixel = this.oneDistanceToPixel;
        float maxRadius = distanceArc[distanceArc.length - 1] * oneDistanceToPixel;
        float nearSideLenth = RightTriangleUtil.getNearSideLenth(maxRadius, 45);
        float dx = 120;
        float angle = 45;
        Log.v(TAG, "maxRadius" + maxRadius);
        Log.v(TAG, "marginToRight:" + nearSideLenth);
        Log.v(TAG, "left_c" + personX);
        if (nearSideLenth + dx + personX > ScreenUtil.getScreenWidth()) {
            angle = RightTriangleUtil.getAcuteAngle(ScreenUtil.getScreenWidth() - personX - dx, maxRadius);
            Log.v(TAG, "angle:" + angle);
        }

        // The complementary angle gives the vertical and horizontal offsets of the 120-pixel label
        // segment. The same offsets apply to every arc, so all labels run parallel.
        float angle_complementary = 90 - angle;
        float oppositeLenth = RightTriangleUtil.getOppositeSideLenth(dx, angle_complementary);
        float nearSideLenth_dx = RightTriangleUtil.getNearSideLenth(dx, angle_complementary);
        for (int i = 0; i < distanceArc.length; i++) {
            float distance = distanceArc[i] * oneDistanceToPixel;
            // An arc is drawn only when its radius is less than personY, so the circle's top stays
            // below the view's top edge. Example: with personY = 500 and 10 px per unit, 30 units
            // (300 px) is drawn and 60 units (600 px) is skipped.
            if (distance < personY) {
                RectF arcRectF = new RectF(personX - distance, personY - distance, personX + distance, personY + distance);
                paint.setColor(getResources().getColor(R.color.arc));
                // Android measures angles clockwise from three o'clock, so a sweep of 90 from 225
                // covers the upper quarter centred straight above the person.
                canvas.drawArc(arcRectF, 225, 90, false, paint);
                float rightAngleSide_A = RightTriangleUtil.getOppositeSideLenth(distance, angle);//对边
                float rightAngleSide_B = RightTriangleUtil.getNearSideLenth(distance, angle);//邻边
                float startY = personY - rightAngleSide_A;//半径为d在右上圆弧上的起始点Y
                float startX = rightAngleSide_B + personX;//半径为d在右上圆弧上的起始点X
                float endY = startY + oppositeLenth;//加上代表文字所在短边的对边得到终点Y
                float endX = startX + nearSideLenth_dx;//加上代表文字所在短边的邻边得到终点X
                measurePath.moveTo(startX, startY);
                measurePath.lineTo(endX, endY);
                // The path is reset after each label so paths from earlier arcs never build up.
                measurePath.close();
                paint.setColor(getResources().getColor(R.color.white));
                canvas.drawTextOnPath(distanceArc[i] + "", measurePath, 6, 6, arcLineFontPaint);
                measurePath.reset();
            }
        }
    }

    /**
     * 重新获取view的尺寸
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量高度
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 420;
        }
        return result;
    }

    /**
     * 测量宽度
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 320;
        }
        return result;
    }

    /**
     * 检测是否触动了点击了自己
     *
     * @return
     */
    private boolean checkTouchMe(MotionEvent e) {
        float eventX = e.getX();
        float eventY = e.getY();
        // A hit is a square of ±image_offset around the person point. It counts only when the
        // model says that point is not at the current lon and lat.
        return eventX < mapModel.getPersonPoint().x + image_offset && eventX > mapModel.getPersonPoint().x - image_offset
                && eventY > mapModel.getPersonPoint().y - image_offset && eventY < mapModel.getPersonPoint().y + image_offset && !isPersonPosition();
    }

    /**
     * 检查拖动的准星与person图标是否合法
     *
     * @param mX
     * @param mY
     * @return
     */
    public boolean checkMarkMoveValid(float mX, float mY) {
        // The point tested sits touch_offset_Y above the finger. Example: with an offset of 100, a
        // touch at y = 300 is checked at y = 200.
        return checkMoveValid(mX, mY - touch_offset_Y);
    }

    /**
     * 检查拖动的mark是否合法
     *
     * @param mX
     * @param mY
     * @return
     */
    private boolean checkMoveValid(float mX, float mY) {
        Log.e(TAG, util.getViewWidth() + "," + util.getViewHeight());
        // Keeps an image_offset margin from every edge. Example: width 1080 and offset 40 allow x
        // from 40 to 1040.
        if (mX < image_offset || mY < image_offset || mX > (util.getViewWidth() - image_offset) || mY > (util.getViewHeight() - image_offset)) {
            return false;
        }
        return true;
    }

    /**
     * 被摁倒的时候调用这个方法
     *
     * @param event
     */
    public boolean onActionDown(MotionEvent event) {
        // Returns true whether or not the marker was hit, so the down event is always consumed.
        isTouchMe = checkTouchMe(event);
        if (!isTouchMe) {
            float mX = event.getX();
            float mY = event.getY();
        } else {
            return true;
        }
        return true;
    }

    /**
     * 点击屏幕并拖动的时候，如果按住的是距码，则实时更新其位置
     *
     * @param event
     */
    public boolean onActionMove(MotionEvent event) {
        // Moves the person point to the finger and sends message 16 to the handler from
        // setNavigationMapModel.
        if (mapModel != null && isTouchMe) {
            mapModel.setPersonPoint(event.getX(), event.getY());
            handler.sendEmptyMessage(16);
            return true;
        }
        return false;
    }

    public boolean onActionUp(MotionEvent event) {
        // Ends a drag. Returns true only if one was in progress.
        if (isTouchMe) {
            isTouchMe = false;
            return true;
        }
        return false;
    }

    /**
     * 设置更改图片监听事件
     */
    public interface MapViewInterface {
        void onclick();
    }

    /**
     * 设置导航地图模型
     *
     * @param mapModel
     */
    public void setNavigationMapModel(MapModel mapModel, Handler handler) {
        // This must be called before the view can draw content. It also replaces the pixel scale
        // with the helper's value.
        this.mapModel = mapModel;
        this.handler = handler;
        this.util = mapModel.getCoordinateUtil();
        oneDistanceToPixel = util.getOneMeterToPixel();
    }

    /**
     * 获取导航地图模型
     *
     * @return 导航地图模型
     */
    public MapModel getNavigationMapModel() {
        return this.mapModel;
    }
}
