package cn.torsaza.golfmaster.utils;

/**
 * AnimatorHelper 的动画种类
 */
public enum AnimationType {
    /**
     * 放大后弹回原大小
     */
    SCALE
}
