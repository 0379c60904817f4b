package cn.torsaza.golfmaster.view.callback;

import android.support.v4.app.Fragment;

/**
 * Implemented by an activity that hosts a playing fragment: the fragment has finished.
 */
public interface ActivityCallback {
    /**
     * Receives the fragment that has finished.
     */
    void onFragmentCompleted(Fragment fragment);
}
