/*
 * Holds drawing settings for a graffiti feature. The palette and stroke-size tables are constants.
 * The current tool, size, color, view ids and enable flags are mutable static fields shared by all
 * code in the process. Because every field is static, serializing an instance carries none of this
 * state.
 */
package cn.torsaza.golfmaster.teaching.bean;

import android.graphics.Color;

import java.io.Serializable;

public class GraffitiBean implements Serializable {

    private static final long serialVersionUID = 5614274251978343476L;

    private static final int STROKE_COLOR_RED = Color.parseColor("#ff4024");
    private static final int STROKE_COLOR_YELLOW = Color.parseColor("#e9c415");
    private static final int STROKE_COLOR_BLUE = Color.parseColor("#00a2ff");
    private static final int STROKE_COLOR_GREEN = Color.parseColor("#169d00");

    public static final int STROKE_PEN = 1;
    public static final int STROKE_ERASER = 2;

    public static final int[] StrokeColor = new int[]{Color.BLACK, Color.WHITE, STROKE_COLOR_RED,
                                                      STROKE_COLOR_YELLOW, STROKE_COLOR_BLUE, STROKE_COLOR_GREEN};

    /**
     * Stroke widths from thin to thick. The default is index 3, giving 8.
     */
    public static final int[] StrokeSize = new int[]{2, 4, 8, 16, 28, 42, 60};

    /**
     * These must stay below the arrays, since static initializers run in textual order.
     * StrokeColor[2] is STROKE_COLOR_RED.
     */
    public static final int DEFAULT_STROKESIZE = StrokeSize[3];
    public static final int DEFAULT_STROKECOLOR = StrokeColor[2];

    public static boolean viewPagerCanScroll;

    public static boolean[] m_canClear;

    public static int paintStorkeViewId;
    public static int paintDrawViewId;

    public static int strokeType;

    public static int strokeSize;
    public static int strokeColor;

    public static boolean m_isEnableDraw;
}
