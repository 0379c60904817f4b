package cn.torsaza.golfmaster.utils;

/**
 * 页面内容切换的动画设置
 */
public class SwitchAnimationUtil {

    /**
     * 动画时长（毫秒）；调用方不播放切换动画，不存
     */
    public void setmDuration(int duration) {
    }
}
