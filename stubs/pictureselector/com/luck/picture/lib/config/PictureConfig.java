/*
 * Replacement for PictureSelector's PictureConfig (com.luck.picture.lib is served only for AndroidX,
 * with an unresolvable tree), written from this app's calls.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
}
