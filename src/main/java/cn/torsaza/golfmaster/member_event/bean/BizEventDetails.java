/*
 * Holds the event detail payload as read-only fields. Nested types cover the tournament header,
 * labels, team scores and activities. There are no setters or constructors, so the values must be
 * filled from outside, and every nested type is Serializable so the object can be written whole.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 三国赛详情：轮播图、标签、新闻、队伍公告、三支队伍的得分、参赛活动和比分排名链接。
 * 参赛活动页（activities.json）只用其中的 activitys。
 */
public class BizEventDetails implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds for as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -1108385217262371546L;

    private TournamentBean tournament;
    /**
     * Team announcements kept as a single string.
     */
    private String notifications;
    /**
     * Link for the score ranking page.
     */
    private String score_rank_url;
    private String more_news;
    /**
     * Share content for the detail page.
     */
    private Share share;
    private ArrayList<BannerBean> banners;
    private ArrayList<LabelsBean> labels;
    private ArrayList<NewsBean> news;
    /**
     * The class comment speaks of three teams, but the list's size is not checked here.
     */
    private ArrayList<TeamScoresBean> team_scores;
    /**
     * The field name keeps the activitys spelling; renaming it would stop it from being filled if
     * a parser matches fields by name.
     */
    private ArrayList<ActivitysBean> activitys;

    public TournamentBean getTournament() {
        return tournament;
    }

    public String getNotifications() {
        return notifications;
    }

    public String getScore_rank_url() {
        return score_rank_url;
    }

    public String getMore_news() {
        return more_news;
    }

    public Share getShare() {
        return share;
    }

    public ArrayList<BannerBean> getBanners() {
        return banners;
    }

    public ArrayList<LabelsBean> getLabels() {
        return labels;
    }

    public ArrayList<NewsBean> getNews() {
        return news;
    }

    public ArrayList<TeamScoresBean> getTeam_scores() {
        return team_scores;
    }

    public ArrayList<ActivitysBean> getActivitys() {
        return activitys;
    }

    /**
     * state：staging 未开赛，finished 已结束
     */
    public static class TournamentBean implements Serializable {

        private static final long serialVersionUID = 8045722405016271353L;

        private String name;
        private String logo;
        /**
         * Plain text, so any value other than staging or finished passes through unchanged.
         */
        private String state;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getState() {
            return state;
        }
    }

    public static class LabelsBean implements Serializable {

        private static final long serialVersionUID = 2902512981283016744L;

        private String name;
        private String image;
        /**
         * Link opened from a label.
         */
        private String url;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 一支队伍：四人四球、单人比杆和总得分
     */
    public static class TeamScoresBean implements Serializable {

        private static final long serialVersionUID = -1500160360549767052L;

        private String name;
        private String image;
        /**
         * Scores are kept as text, so a value such as 12.5 is shown as given and is never added up
         * here.
         */
        private String four_ball_score;
        private String single_stroke_score;
        /**
         * Stored as it arrives, not computed from the four-ball and single stroke scores.
         */
        private String total_score;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getFour_ball_score() {
            return four_ball_score;
        }

        public String getSingle_stroke_score() {
            return single_stroke_score;
        }

        public String getTotal_score() {
            return total_score;
        }
    }

    /**
     * 一项参赛活动：图片、是否已结束、点击打开的链接
     */
    public static class ActivitysBean implements Serializable {

        private static final long serialVersionUID = 4370939203581474613L;

        private String image;
        /**
         * Defaults to false when it is never set.
         */
        private boolean finished;
        /**
         * Link opened when the activity is tapped.
         */
        private String url;

        public String getImage() {
            return image;
        }

        public boolean isFinished() {
            return finished;
        }

        public String getUrl() {
            return url;
        }
    }
}
