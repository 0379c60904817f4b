/*
 * Paints each child cell of the color layout with one entry of GraffitiBean.StrokeColor. A tap on
 * a cell sets GraffitiBean.strokeColor, which DrawView uses for pen strokes.
 */
package cn.torsaza.golfmaster.teaching.graffiti;

import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 画笔颜色：一格一种 GraffitiBean.StrokeColor，点选即换色
 */
public class GraffitiColorLayout {

    private final View rootView;

    public GraffitiColorLayout(View rootView) {
        this.rootView = rootView;
    }

    public void init() {
        ViewGroup colors = (ViewGroup) rootView.findViewById(R.id.graffiti_color_layout);
        // Stops at the shorter of the child count and the color array. With 10 cells and 8 colors,
        // the last 2 cells keep their own background and get no listener.
        for (int i = 0; i < colors.getChildCount() && i < GraffitiBean.StrokeColor.length; i++) {
            // Copied to a final local so each anonymous listener captures its own color.
            final int color = GraffitiBean.StrokeColor[i];
            View cell = colors.getChildAt(i);
            cell.setBackgroundColor(color);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GraffitiBean.strokeColor = color;
                }
            });
        }
    }
}
