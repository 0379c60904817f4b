/*
 * Same six-method contract as ISketchPadTool: touch down, move and up, canvas drawing, has-drawn
 * check and clearing.
 */
package cn.torsaza.golfmaster.teaching.bean;

import android.graphics.Canvas;

public interface PaintTool {

    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);

    void draw(Canvas canvas);

    boolean hasDraw();

    void cleanAll();

}
