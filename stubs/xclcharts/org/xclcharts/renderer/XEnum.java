/*
 * Replacement for XCL-Charts' XEnum (org.xclcharts, which no registry serves), written from this app's
 * calls.
 */
package org.xclcharts.renderer;

public class XEnum {
    /** How a radar series is drawn: FILL paints its area. */
    public enum RadarDataAreaStyle {
        FILL
    }
}
