/*
 * Replacement for the EvaluateRadarChart of this app's XCL-Charts version (org.xclcharts, which no
 * registry serves), written from its callers: a RadarChart for a rating whose series are painted
 * solid, a full-scale backdrop first and the scores over it.
 */
package org.xclcharts.chart;

public class EvaluateRadarChart extends RadarChart {

    @Override
    protected int areaAlpha() {
        return 255;
    }
}
