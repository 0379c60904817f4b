/*
 * Converts between geographic coordinates and pixels by linear interpolation across the image's
 * bounding box, assuming the image stretches to fill its view. Call setViewWidth and setViewHeight
 * once the view is measured; until then the screen size from ScreenUtil is used, so results
 * computed before and after layout differ.
 */
package cn.torsaza.golfmaster.utils;

import android.location.Location;

/**
 * 航拍图上经纬度与像素的换算：航拍图（左上角、右下角的经纬度）铺满显示它的控件，
 * 控件的大小在第一次绘制时设置；在那之前按屏幕的宽高计算（测距图铺满屏幕）。
 */
public class CoordinateUtil {

    private final double leftLongitude;
    private final double topLatitude;
    private final double rightLongitude;
    private final double bottomLatitude;
    private int viewWidth;
    private int viewHeight;

    public CoordinateUtil(double leftLongitude, double topLatitude, double rightLongitude, double bottomLatitude) {
        this.leftLongitude = leftLongitude;
        this.topLatitude = topLatitude;
        this.rightLongitude = rightLongitude;
        this.bottomLatitude = bottomLatitude;
    }

    private int width() {
        return viewWidth > 0 ? viewWidth : ScreenUtil.getScreenWidth();
    }

    private int height() {
        return viewHeight > 0 ? viewHeight : ScreenUtil.getScreenHeight();
    }

    /**
     * 经度在图上的横坐标
     */
    public float getX(double longitude) {
        // Fraction of the east-west span times width; e.g. edges 120.00 and 120.01 with longitude
        // 120.005 on a 1080-px view give 540.
        return (float) ((longitude - leftLongitude) / (rightLongitude - leftLongitude) * width());
    }

    /**
     * 纬度在图上的纵坐标
     */
    public float getY(double latitude) {
        // Latitude grows upward but y grows downward, hence top minus latitude; points outside the
        // box give negative or oversized values.
        return (float) ((topLatitude - latitude) / (topLatitude - bottomLatitude) * height());
    }

    /**
     * Inverse of getX over the same width, so x → longitude → x returns the starting value.
     */
    public double getLongitude(float x) {
        return leftLongitude + (rightLongitude - leftLongitude) * x / width();
    }

    public double getLatitude(float y) {
        return topLatitude - (topLatitude - bottomLatitude) * y / height();
    }

    /**
     * 一米在图上的像素数（按图的东西宽度）
     */
    public float getOneMeterToPixel() {
        float[] meters = new float[1];
        // Measures along the middle latitude because a degree of longitude shrinks toward the
        // poles.
        double latitude = (topLatitude + bottomLatitude) / 2;
        Location.distanceBetween(latitude, leftLongitude, latitude, rightLongitude, meters);
        // Returns 0 instead of dividing by zero when both edges coincide.
        return meters[0] == 0 ? 0 : width() / meters[0];
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
