/*
 * Contract for a pinned list header: each position reports one of three states (gone, visible or
 * pushed up), and the header view gets configured with an alpha.
 */
package cn.torsaza.golfmaster.booking.listener;

import android.view.View;

public interface IPinnedHeader {

    int PINNED_HEADER_GONE = 0;
    int PINNED_HEADER_VISIBLE = 1;
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int pos);

    void configurePinnedHeader(View v, int alpha);
}
