package cn.torsaza.golfmaster.utils;

/**
 * 测距图（航拍图）的比例：每米多少像素，以及显示它的控件的大小（控件第一次测量后设置）
 */
public class CoordinateUtil {

    private final float oneMeterToPixel;
    private int viewWidth;
    private int viewHeight;

    public CoordinateUtil(float oneMeterToPixel) {
        this.oneMeterToPixel = oneMeterToPixel;
    }

    public float getOneMeterToPixel() {
        return oneMeterToPixel;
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
