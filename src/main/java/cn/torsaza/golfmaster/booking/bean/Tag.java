/*
 * Three flags for a course: top 100, official support and judge support, each false until set.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class Tag implements Serializable{


    private static final long serialVersionUID = -943336012445038886L;
    private boolean top_100;
    private boolean official_supported;
    private boolean judge_supported;

    public boolean isTop_100() {
        return top_100;
    }

    public void setTop_100(boolean top_100) {
        this.top_100 = top_100;
    }

    public boolean isOfficial_supported() {
        return official_supported;
    }

    public void setOfficial_supported(boolean official_supported) {
        this.official_supported = official_supported;
    }

    public boolean isJudge_supported() {
        return judge_supported;
    }

    public void setJudge_supported(boolean judge_supported) {
        this.judge_supported = judge_supported;
    }
}
