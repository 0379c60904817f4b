/*
 * Mutable two-point segment with cached length and angle, fed from two-finger touch events. set
 * copies pointers 0 and 1, and the calculate methods fill length and angle from start and end.
 * calculateEndPoint works the other way, rebuilding end from start, length and angle.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

import android.graphics.PointF;
import android.view.MotionEvent;

public class VectorF {
    /**
     * The PointF objects are final and never replaced; the setters copy coordinates in, so the
     * caller's points are not kept.
     */
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public float length;
    public float angle;

    public void setStart(PointF start) {
        this.start.x = start.x;
        this.start.y = start.y;
    }

    public void setEnd(PointF end) {
        this.end.x = end.x;
        this.end.y = end.y;
    }

    public void set(MotionEvent event) {
        this.start.x = event.getX(0);
        this.start.y = event.getY(0);
        this.end.x = event.getX(1);
        this.end.y = event.getY(1);
    }

    /**
     * Stores the result in length as well as returning it, for later use by calculateEndPoint.
     */
    public float calculateLength() {
        this.length = MathUtils.distance(this.start, this.end);
        return length;
    }

    public float calculateAngle() {
        this.angle = MathUtils.angle(this.start, this.end);
        return angle;
    }

    /**
     * Uses length and angle as they currently stand, so compute or assign them first. Start (0,0),
     * length 2 and angle 0 put end at (2,0).
     */
    public void calculateEndPoint() {
        this.end.x = (float) (this.start.x + length * Math.cos(this.angle));
        this.end.y = (float) (this.start.y + length * Math.sin(this.angle));
    }
}
