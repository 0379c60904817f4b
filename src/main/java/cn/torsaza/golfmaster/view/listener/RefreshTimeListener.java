package cn.torsaza.golfmaster.view.listener;

import android.widget.TextView;

/**
 * Fills the "last update" line of a pull-to-refresh header; called each time the header starts to
 * show.
 */
public interface RefreshTimeListener {
    /**
     * Writes into the header's own TextView, which keeps the text.
     */
    void onRefreshTime(TextView textView);
}
