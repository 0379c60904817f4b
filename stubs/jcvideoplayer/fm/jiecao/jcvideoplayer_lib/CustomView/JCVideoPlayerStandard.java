/*
 * Plain stand-in for JieCaoVideoPlayer's standard player (fm.jiecao.jcvideoplayer_lib; the served 5.7
 * has no CustomView package): see JCVideoPlayer.
 */
package fm.jiecao.jcvideoplayer_lib.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video; objects[0], when given, is its title. The cover is put in thumbImageView by the caller. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        // screen is ignored here, unlike in the library.
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }
}
