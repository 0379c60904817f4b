/*
 * Serializable wrapper for one boolean flag on whether a sub-course must be selected; a new
 * instance reads false until the setter runs.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

public class SettingCourse implements Serializable{
    private static final long serialVersionUID = -7208678395666272522L;
    private boolean need_select_sub_course;

    public boolean isNeed_select_sub_course() {
        return need_select_sub_course;
    }

    public void setNeed_select_sub_course(boolean need_select_sub_course) {
        this.need_select_sub_course = need_select_sub_course;
    }

}
