package cn.torsaza.golfmaster.view;

import android.support.v4.view.ViewPager;

/**
 * A page listener of the app's pagers and tab indicators.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
