/*
 * Holds video playback state in static fields, so any screen can read or change it; all start as
 * null or zero and nothing here resets them.
 */
package cn.torsaza.golfmaster.constants;

import android.view.View;

/**
 * 应用运行时的视频播放状态，页面之间共享（如全屏播放返回后继续播放）
 */
public class AppState {

    /**
     * 正在播放的视频控件
     */
    public static View currentVideoView;
    public static View playingView;

    /**
     * 已播放到的位置（毫秒），0 表示从头播放
     */
    public static int savedPosition;
    public static int playPosition;
    public static int playingPosition;
    public static int playingIndex;
    public static int videoPlayState;
}
