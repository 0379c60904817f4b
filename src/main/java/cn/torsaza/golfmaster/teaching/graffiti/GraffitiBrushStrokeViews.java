/*
 * Wires the three stroke-size views. A tap highlights the tapped view, unhighlights the previous
 * choice and stores its width in GraffitiBean.strokeSize, which DrawView applies to the next
 * stroke's paint.
 */
package cn.torsaza.golfmaster.teaching.graffiti;

import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 画笔粗细：每项的 tag 是笔画宽度，选中的一项高亮，记在 GraffitiBean 里
 */
public class GraffitiBrushStrokeViews implements View.OnClickListener {

    private static final int[] STROKE_VIEW_IDS = {R.id.graffiti_brush_stroke_0, R.id.graffiti_brush_stroke_1, R.id.graffiti_brush_stroke_2};

    private final View rootView;

    public GraffitiBrushStrokeViews(View rootView) {
        this.rootView = rootView;
    }

    public void init() {
        for (int id : STROKE_VIEW_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // GraffitiBean.paintStorkeViewId must be a view under rootView. The old highlight is
        // cleared before the new one is set.
        rootView.findViewById(GraffitiBean.paintStorkeViewId).setSelected(false);
        v.setSelected(true);
        GraffitiBean.paintStorkeViewId = v.getId();
        // The tag must be a String holding an integer, e.g. "8" gives strokeSize 8. A non-numeric
        // tag throws NumberFormatException.
        GraffitiBean.strokeSize = Integer.parseInt((String) v.getTag());
    }
}
