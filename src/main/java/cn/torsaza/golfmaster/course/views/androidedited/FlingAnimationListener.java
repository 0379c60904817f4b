/*
 * Receives each FlingAnimation step's x and y offset, then one completion call.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public interface FlingAnimationListener {
    void onMove(float x, float y);

    void onComplete();
}
