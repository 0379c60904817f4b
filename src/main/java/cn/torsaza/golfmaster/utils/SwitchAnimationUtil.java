package cn.torsaza.golfmaster.utils;

/**
 * 页面内容切换的动画设置
 */
public class SwitchAnimationUtil {

    /**
     * 动画时长（毫秒）
     */
    private int mDuration = 300;

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }
}
