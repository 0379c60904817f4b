/*
 * Contract for a sketch-pad drawing tool: three touch stages with coordinates, drawing onto a
 * Canvas, a has-drawn query, and clearing.
 */
package cn.torsaza.golfmaster.teaching.bean;

import android.graphics.Canvas;

public interface ISketchPadTool {

    public void touchDown(float x, float y);

    public void touchMove(float x, float y);

    public void touchUp(float x, float y);

    public void draw(Canvas canvas);

    public boolean hasDraw();

    public void cleanAll();

}
