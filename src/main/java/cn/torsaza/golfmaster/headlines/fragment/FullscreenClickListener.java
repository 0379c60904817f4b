/*
 * Handles the player's fullscreen button. Inside a full-screen player it goes back; otherwise it
 * opens VideoActivity with the video address and the current position.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.content.Intent;
import android.view.View;

import cn.torsaza.golfmaster.headlines.activity.VideoActivity;
import cn.master.util.common.ActivityCodeManager;

/**
 * 全屏按钮：全屏时退出全屏（带回播放位置），否则从当前位置全屏播放
 */
class FullscreenClickListener implements View.OnClickListener {

    private final VideoViewPlayingFragment fragment;

    FullscreenClickListener(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null listen counts as not full screen, so the tap opens the full-screen player.
        if (fragment.listen != null && fragment.listen.isFullScreen()) {
            fragment.back();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
        intent.putExtra("video", fragment.getUriString());
        intent.putExtra("time", fragment.mVV.getCurrentPosition());
        // The request code is the one ActivityCodeManager gives VideoActivity, and the result
        // comes back to this fragment.
        fragment.startActivityForResult(intent, ActivityCodeManager.getInstance().getCode(VideoActivity.class));
    }
}
