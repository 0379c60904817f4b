/*
 * Replacement for PictureSelector's LocalMedia (com.luck.picture.lib is served only for AndroidX, with
 * an unresolvable tree), written from this app's calls: a picked image, its copy and its compressed copy.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
