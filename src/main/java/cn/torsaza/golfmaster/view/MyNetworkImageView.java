package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The app's NetworkImageView (Volley): a picture loaded from its url, with a default and an
 * error picture.
 */
public class MyNetworkImageView extends NetworkImageView {

    /**
     * Behaves as NetworkImageView; only the constructors are passed on.
     */
    public MyNetworkImageView(Context context) {
        super(context);
    }

    public MyNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
