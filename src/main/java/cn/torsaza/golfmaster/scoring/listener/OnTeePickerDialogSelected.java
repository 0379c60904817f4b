/*
 * Callback receiving the tee chosen in a picker dialog, plus a boolean flag.
 */
package cn.torsaza.golfmaster.scoring.listener;

import cn.torsaza.golfmaster.scoring.bean.TeeBean;

public interface OnTeePickerDialogSelected {
    /**
     * @param tee    所选择的杆位数据
     */
    void onSelected(boolean isBind, TeeBean tee);
}
