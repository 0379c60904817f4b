package cn.torsaza.golfmaster.view.listener;

import android.support.v4.app.Fragment;

/**
 * A video fragment is ready to play.
 */
public interface OnVideoReadyListener {
    void onVideoReady(Fragment fragment);
}
