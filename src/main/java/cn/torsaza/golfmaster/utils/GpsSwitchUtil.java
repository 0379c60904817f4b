package cn.torsaza.golfmaster.utils;

import android.content.Context;

/**
 * 退出时恢复 GPS 开关。
 * Android 4.4 起应用不能再自行打开 GPS（只能引导用户到系统设置），应用没有改过开关，也就没有要恢复的状态。
 */
public class GpsSwitchUtil {

    /**
     * Empty body: there is no changed GPS state to restore.
     */
    public static void restoreSwitch(Context context) {
    }
}
