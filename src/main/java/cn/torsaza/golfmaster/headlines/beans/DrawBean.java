/*
 * Tracks one picture through doodling: first the remote address, then the local copy once
 * downloaded, then the saved drawing. The two paths stay null until their step sets them, so a
 * null path shows which step has not happened yet.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

/**
 * 涂鸦的一张问题图片：网络地址，下载到本地的路径，涂鸦后保存的路径
 */
public class DrawBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sourceUrl;
    /**
     * 下载完成前为 null
     */
    private String sourcePath;
    /**
     * 没有保存过涂鸦时为 null
     */
    private String dstPath;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

}
