/*
 * A DrawView page for a pager. Drawing is allowed only while GraffitiBean.m_isEnableDraw is true,
 * a finished stroke marks its page in m_canClear, and setBitmap registers the view with ChageToPng
 * under its page index.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.torsaza.golfmaster.teaching.activity.ChageToPng;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 翻页涂鸦的一页：GraffitiBean.m_isEnableDraw 时可以画，画过的页在 m_canClear 里记下，
 * 保存时由 ChageToPng 按页号取出。
 */
public class DrawPreviewView extends DrawView {

    private int position;

    public DrawPreviewView(Context context) {
        super(context);
    }

    public DrawPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, int position) {
        this.position = position;
        setImageBitmap(bitmap);
        // Registration comes after the image is set, so the registered view already holds the new
        // bitmap.
        ChageToPng.getInstance().putView(position, this);
    }

    @Override
    protected boolean canDraw() {
        return GraffitiBean.m_isEnableDraw;
    }

    @Override
    protected void onStrokeDone() {
        // position must be a valid index of m_canClear, or this throws
        // ArrayIndexOutOfBoundsException.
        GraffitiBean.m_canClear[position] = true;
    }
}
