/*
 * Replacement for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout, served only for AndroidX),
 * written from this app's calls: one tab of a CommonTabLayout.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
