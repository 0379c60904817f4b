package cn.torsaza.golfmaster.view.listener;

import cn.torsaza.golfmaster.view.ListenShowImageView;

/**
 * A ListenShowImageView came onto the screen or left it.
 */
public interface ListenShowChangeListener {
    /**
     * isShow is true on coming onto the screen and false on leaving it.
     */
    void onShowChanged(ListenShowImageView view, boolean isShow);
}
