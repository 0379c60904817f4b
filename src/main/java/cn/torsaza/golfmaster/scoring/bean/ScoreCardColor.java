/*
 * Turns a to-par key into a background color and a text color, each a packed ARGB int from
 * Color.parseColor computed once when the class loads. Both lookups use the same keys and the same
 * fallback to the par colors.
 */
package cn.torsaza.golfmaster.scoring.bean;

import android.graphics.Color;
import android.text.TextUtils;

public class ScoreCardColor {
    public static final int BACKGROUND_TO_PAR_EAGLE = Color.parseColor("#f0d000");
    /**
     * The eight-digit form puts alpha first and here it is zero, so this is fully transparent; par
     * and bogey reuse it, leaving eagle and double_bogey as the only keys with a fill.
     */
    public static final int BACKGROUND_TO_PAR_BIRDIE = Color.parseColor("#00000000");
    public static final int BACKGROUND_TO_PAR_PAR = BACKGROUND_TO_PAR_BIRDIE;
    public static final int BACKGROUND_TO_PAR_BOGREY = BACKGROUND_TO_PAR_PAR;
    public static final int BACKGROUND_TO_PAR_DOUBLE_BOGEY = Color.parseColor("#bfdfff");


    public static final int TEXT_TO_PAR_EAGLE = Color.parseColor("#FF0000");
    /**
     * Birdie text reuses the eagle text color, so the two differ only in background.
     */
    public static final int TEXT_TO_PAR_BIRDIE = TEXT_TO_PAR_EAGLE;
    public static final int TEXT_TO_PAR_PAR = Color.parseColor("#000000");
    public static final int TEXT_TO_PAR_BOGREY = Color.parseColor("#47a5f9");
    public static final int TEXT_TO_PAR_DOUBLE_BOGEY = Color.parseColor("#ffffff");

    /**
     * The empty check runs before the switch because switching on a null String throws
     * NullPointerException. Example: "double_bogey" gives the #bfdfff fill, while "triple" or
     * "Eagle" (keys are case-sensitive) fall to the transparent par background.
     */
    public static int obtainBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return BACKGROUND_TO_PAR_PAR;
        }
        switch (color) {
            case "eagle":
                return BACKGROUND_TO_PAR_EAGLE;
            case "birdie":
                return BACKGROUND_TO_PAR_BIRDIE;
            case "bogey":
                return BACKGROUND_TO_PAR_BOGREY;
            case "double_bogey":
                return BACKGROUND_TO_PAR_DOUBLE_BOGEY;
                default:
                return BACKGROUND_TO_PAR_PAR;

        }
    }

    /**
     * Follows the same path as obtainBackgroundColor; for example "bogey" returns #47a5f9, and
     * null or empty returns the par text color.
     */
    public static int obtainTexxtColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return TEXT_TO_PAR_PAR;
        }
        switch (color) {
            case "eagle":
                return TEXT_TO_PAR_EAGLE;
            case "birdie":
                return TEXT_TO_PAR_BIRDIE;
            case "bogey":
                return TEXT_TO_PAR_BOGREY;
            case "double_bogey":
                return TEXT_TO_PAR_DOUBLE_BOGEY;
                default:
                return TEXT_TO_PAR_PAR;

        }
    }
}
