/*
 * Replacement for XCL-Charts' data axis (org.xclcharts, which no registry serves), written from this
 * app's calls: the radar chart's scale, its maximum and the step between its rings.
 */
package org.xclcharts.renderer.axis;

public class DataAxis {
    private double axisMax;
    private double axisSteps;
    private boolean visible = true;
    private boolean tickMarksVisible = true;

    public void setAxisMax(double axisMax) {
        this.axisMax = axisMax;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public void setAxisSteps(double axisSteps) {
        this.axisSteps = axisSteps;
    }

    public double getAxisSteps() {
        return axisSteps;
    }

    /** Hides the axis labels, the values of the rings on the first spoke (the web stays). */
    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void hideTickMarks() {
        tickMarksVisible = false;
    }

    public boolean isTickMarksVisible() {
        return tickMarksVisible;
    }
}
