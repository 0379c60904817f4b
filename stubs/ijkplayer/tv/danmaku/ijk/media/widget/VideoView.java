/*
 * Stand-in for the old ijkplayer VideoView (tv.danmaku.ijk.media, a native-code player no registry
 * serves): it hands the playing on to Android's own VideoView and MediaPlayer, and passes their events
 * to the ijkplayer listeners.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends android.widget.VideoView {

    /**
     * Listeners get this one empty object, not the MediaPlayer that plays, unlike ijkplayer, which
     * passes its own player.
     */
    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Android's VideoView keeps the video's proportions whatever layout is asked for. */
    public void setVideoLayout(int layout) {
    }

    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(bufferingListener);
                listener.onPrepared(player);
            }
        });
    }

    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(player);
            }
        });
    }

    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(player, what, extra);
            }
        });
    }

    public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(player, what, extra);
            }
        });
    }

    /** Android's VideoView has no buffering listener of its own; it is set on the player once prepared. */
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(player, percent);
            }
        };
    }
}
