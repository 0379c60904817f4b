/*
 * Wires the pen and eraser buttons under a root view. A tap highlights the tapped button and
 * writes the choice into static fields of GraffitiBean, which DrawView reads when a stroke starts.
 * init must run before taps reach onClick.
 */
package cn.torsaza.golfmaster.teaching.graffiti;

import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 画笔形状：画笔或橡皮，选中的一项高亮，记在 GraffitiBean 里
 */
public class GraffitiBrushModeLayout implements View.OnClickListener {

    private final View rootView;

    public GraffitiBrushModeLayout(View rootView) {
        this.rootView = rootView;
    }

    public void init() {
        rootView.findViewById(R.id.graffiti_brush_model_layout_9).setOnClickListener(this);
        rootView.findViewById(R.id.graffiti_brush_model_layout_eraser).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears the highlight on the previously chosen view. GraffitiBean.paintDrawViewId must
        // name a view under rootView for this lookup to find it.
        rootView.findViewById(GraffitiBean.paintDrawViewId).setSelected(false);
        v.setSelected(true);
        GraffitiBean.paintDrawViewId = v.getId();
        // Any view other than the eraser counts as the pen.
        GraffitiBean.strokeType = v.getId() == R.id.graffiti_brush_model_layout_eraser
                ? GraffitiBean.STROKE_ERASER : GraffitiBean.STROKE_PEN;
    }
}
