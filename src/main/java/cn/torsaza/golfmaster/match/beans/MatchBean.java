package cn.torsaza.golfmaster.match.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.io.Serializable;

/**
 * 赛事联赛,获取的赛事列表
 */
public class MatchBean extends BasePinnerBean implements Serializable {

    /**
     * Changing this id makes previously serialized MatchBean objects unreadable.
     */
    private static final long serialVersionUID = -4208502805613482948L;

    private String uuid;                 // Matchuuid
    private String name;          // 赛事名称
    private String match_type;    // 此赛事的类型
    private long started_at;      // 开始时间
    private long ended_at;        // 结束时间
    private boolean drawable;     // 赛事是否可抽签
    private String course;        // 赛事地点
    private String image;         // 赛事的图片
    private int state;            // 赛事状态
    private int type;             // 数据类型
    /**
     * Link info for the match. It stays null when the data carries none.
     */
    private MatchUrlBean sp_url;      // 赛事链接信息

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the sp_url
     */
    public MatchUrlBean getSp_url() {
        return sp_url;
    }

    /**
     * @param sp_url the sp_url to set
     */
    public void setSp_url(MatchUrlBean sp_url) {
        this.sp_url = sp_url;
    }

    /**
     * TYPE_LUCK shares the value 2 with REGISTERING, so the two can only be told apart by context,
     * not by value.
     */
    public static class MatchState {

        public static final int TYPE_LUCK = 2;

        public static final int STAGING = 1;
        public static final int REGISTERING = 2;
        public static final int PREPARATION = 3;
        public static final int PROGRESSING = 4;
        public static final int FINISHED = 5;
    }

    /**
     * Needs the application instance to be initialised, because it reads the suffix string from
     * resources.
     */
    private String obtainTime(long time) {
        // 格式化时间并加上时间后缀
        String t = TimeUtil.formatTime(time);
        t = TimeUtil.appendUnit(t, GolfMasterApplication.getInstance().getString(R.string.time_suffix));
        return t;
    }

    /**
     * @return the started_at
     */
    public long getStarted_at() {
        return this.started_at;
    }

    /**
     * @return the ended_at
     */
    public long getEnded_at() {
        return this.ended_at;
    }

    /**
     * @return the course
     */
    public String getCourse() {
        return this.course;
    }

    /**
     * @return 根据状态获得赛事状态文字的资源id
     */
    public int obtainStatus() {

        // Any unknown state, including the default 0, falls through to the staging text.
        int stringResId = 0;
        switch (getState()) {
            case MatchState.REGISTERING:
                stringResId = R.string.match_status_registering; //正在报名
                break;
            case MatchState.PREPARATION:
                stringResId = R.string.match_status_preparation; // 准备中
                break;
            case MatchState.PROGRESSING:
                stringResId = R.string.match_status_proceeding; // 进行中
                break;
            case MatchState.FINISHED:
                stringResId = R.string.match_status_finished;    // 已结束
                break;

            case MatchState.STAGING:
            default:
                stringResId = R.string.match_status_staging; // 未开始
                break;
        }
        return stringResId;
    }

    /**
     * @return 带开始时间和结束时间的时间段
     */
    public String obtainTimeWithStarting() {
        // Produces "start--end", with each side formatted and suffixed by obtainTime.
        return obtainTime(getStarted_at()) + "--" + obtainTime(getEnded_at());
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return this.uuid;
    }

    /**
     * @return the image
     */
    public String getImage() {
        return this.image;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the state
     */
    public int getState() {
        return this.state;
    }

    /**
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return the drawable
     */

    public boolean isDrawable() {
        return this.drawable;
    }

    /**
     * @param drawable the drawable to set
     */
    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    /**
     * @return the match_type
     */
    public String getMatch_type() {
        return this.match_type;
    }

    /**
     * @param match_type the match_type to set
     */
    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    /**
     * @param started_at the started_at to set
     */
    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    /**
     * @param ended_at the ended_at to set
     */
    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }

    /**
     * @param course the course to set
     */
    public void setCourse(String course) {
        this.course = course;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
