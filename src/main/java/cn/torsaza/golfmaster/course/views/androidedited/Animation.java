/*
 * One animation step: update receives the elapsed milliseconds and returns whether to continue.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public interface Animation {

    boolean update(GestureImageView view, long interval);
}
