/*
 * Callback interface with three methods taking a position, a scale factor and a touch point.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public interface GestureImageViewListener {
    void onPosition(float x, float y);

    void onScale(float scale);

    public void onTouch(float x, float y);
}
