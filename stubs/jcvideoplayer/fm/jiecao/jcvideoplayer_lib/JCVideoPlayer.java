/*
 * Plain stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib; the served 5.7 has other setUp
 * methods and no CustomView package): a video player is a renderer, not rebuilt here. The view shows
 * the video's cover (through Glide) and title with a play button; playing hands the video to the
 * device's own player.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class JCVideoPlayer extends FrameLayout {

    public ImageView thumbImageView;
    public ImageView backButton;
    public TextView titleTextView;
    public ImageView tinyBackImageView;
    protected String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        start.setContentDescription("播放");
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setVisibility(GONE);
        addView(tinyBackImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The video, its cover picture and its title. */
    public void setUp(String url, String thumb, String title, boolean ifFullscreen) {
        this.url = url;
        titleTextView.setText(title);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(getContext()).load(thumb).into(thumbImageView);
        }
    }

    /** Hands the video to the device's player. */
    protected void play() {
        if (TextUtils.isEmpty(url)) return;
        // The library plays inside this view; here the video opens in another app, and nothing
        // happens when none can take it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no player on the device
        }
    }

    /** Stops what plays in these views; they play nothing themselves. */
    public static void releaseAllVideos() {
    }

    /** True when back left a full-screen player; there is none. */
    public static boolean backPress() {
        // The library returns true when back closes a full-screen player; this stub shows none, so
        // it never does.
        return false;
    }
}
