/*
 * Replacement for XCL-Charts' PointPosition (org.xclcharts, which no registry serves), written from
 * this app's calls: where a drawn data point is, and which series and point it is.
 */
package org.xclcharts.event.click;

import android.graphics.PointF;

public class PointPosition {
    private final int dataID;
    private final int dataChildID;
    private final PointF position;
    private final float radius;

    public PointPosition(int dataID, int dataChildID, PointF position, float radius) {
        this.dataID = dataID;
        this.dataChildID = dataChildID;
        this.position = position;
        this.radius = radius;
    }

    /** The series' index in the data source. */
    public int getDataID() {
        return dataID;
    }

    /** The point's index in its series. */
    public int getDataChildID() {
        return dataChildID;
    }

    public PointF getPosition() {
        return position;
    }

    public float getRadius() {
        return radius;
    }
}
