/*
 * A mutable x, y pair of floats; the empty constructor leaves both at zero.
 */
package cn.torsaza.golfmaster.course.beans;

/**
 * 航拍图上的一点（像素）
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
