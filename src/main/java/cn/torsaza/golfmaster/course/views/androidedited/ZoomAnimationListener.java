/*
 * Callback for a zoom animation: each scale step about pivot (px, py), then completion.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public interface ZoomAnimationListener {
    void onZoom(float scale, float px, float py);

    void onComplete();
}
