/*
 * Static geometry helpers for touch handling. They measure the distance and midpoint between two
 * points, or between the first two pointers of a MotionEvent, and the direction angle in radians
 * from one point to another. The MotionEvent overloads read pointer indices 0 and 1, so the event
 * must carry at least two pointers.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MathUtils {

    /**
     * Pinch span, the straight-line distance between pointers 0 and 1. For example, pointers at
     * (0,0) and (3,4) give sqrt(9+16) = 5.
     */
    public static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance(float ax, float ay, float bx, float by) {
        float x = ax - bx;
        float y = ay - by;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the caller's PointF instead of returning a new one, so one object can be reused
     * for every move event.
     */
    public static void midpoint(MotionEvent event, PointF point) {
        midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1), point);
    }

    public static void midpoint(float x1, float y1, float x2, float y2, PointF point) {
        // Plain average of each axis; (0,0) and (4,2) give (2,1).
        point.x = (x1 + x2) / 2;
        point.y = (y1 + y2) / 2;
    }

    /**
     * Rotates point in place around pivot by angle in radians, counterclockwise in math axes,
     * which looks clockwise on screen because y grows downward. For example, point (2,1) around
     * pivot (1,1) by π/2 gives x = 0·1 − 1·0 + 1 = 1 and y = 1·1 + 0·0 + 1 = 2.
     */
    public void rotate(PointF point, PointF pivot, float angle) {
        float x1 = point.x;
        float y1 = point.y;
        float x2 = pivot.x;
        float y2 = pivot.y;
        double cos = Math.cos(angle);
        double v = x1 - x2;
        double sin = Math.sin(angle);
        double v1 = y1 - y2;
        point.x = (float) (cos * v - sin * v1 + x2);
        double sin1 = Math.sin(angle);
        double v2 = Math.cos(angle);
        point.y = (float) (sin1 * v + v2 * v1 + y2);
    }

    public static float angle(PointF start, PointF end) {
        return angle(start.x, start.y, end.x, end.y);
    }

    /**
     * atan2 of the y and x differences, from −π to π, with 0 pointing along +x. From (0,0) to
     * (0,1) this gives π/2, and identical points give 0.
     */
    public static float angle(float sx, float sy, float ex, float ey) {
        return (float) Math.atan2(ey - sy, ex - sx);
    }
}
