/*
 * Replacement for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, served only for AndroidX),
 * written from this app's calls.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
