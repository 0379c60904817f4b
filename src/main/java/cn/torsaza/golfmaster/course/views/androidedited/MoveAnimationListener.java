/*
 * Callback that receives the dx/dy offsets of a move animation.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public interface MoveAnimationListener {
    void onMove(float dx, float dy);
}
