/*
 * Holds integer stroke widths for three pen sizes (5, 10, 15) and three eraser sizes (5, 20, 50).
 */
package cn.torsaza.golfmaster.teaching.bean;

public class CommonDef {
    //自定义画笔的粗细
    public static final int SMALL_PEN_WIDTH = 5;

    public static final int MIDDLE_PEN_WIDTH = 10;

    public static final int LARGE_PEN_WIDTH = 15;

    //自定义橡皮擦的粗细
    public static final int SMALL_ERASER_WIDTH = 5;

    public static final int LARGE_ERASER_WIDTH = 20;

    public static final int MIDDLE_ERASER_WIDTH = 50;
}
