package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface that an article's video plays in; the page tells it from the overlays on it
 * by its class.
 */
public class VideoViewBase extends VideoView {

    public VideoViewBase(Context context) {
        super(context);
    }

    public VideoViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
