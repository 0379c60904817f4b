package cn.torsaza.golfmaster.user.model.image;

/**
 * 下载到的图片显示前的处理方式
 */
public enum ImageProcessMode {
    /**
     * 不处理，原样显示
     */
    NO_PROCESS
}
