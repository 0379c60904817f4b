/*
 * Replacement for PictureSelector's PictureMimeType (com.luck.picture.lib is served only for AndroidX,
 * with an unresolvable tree), written from this app's calls.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
