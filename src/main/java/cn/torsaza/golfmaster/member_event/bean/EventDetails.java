/*
 * Holds the member-event detail payload in read-only bean fields, with three nested beans for the
 * tournament header, labels and scrolling notices. Each field is private and has only a getter, so
 * nothing in this class fills values in, and field names keep the snake_case keys as written.
 * Being Serializable, the whole tree can travel through Java serialization, which is why each
 * nested type implements it too.
 */
package cn.torsaza.golfmaster.member_event.bean;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员赛详情：轮播图、赞助商、标签、新闻、滚动通知，进行中的排行榜或对抗比分，结束后的成绩。
 */
public class EventDetails implements Serializable {

    /**
     * Fixed so instances serialized earlier stay readable; changing it makes old serialized data
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3797127335340390124L;

    private TournamentBean tournament;
    private String sponsor;
    private String rank_title;
    private String round_status;
    private String more_news;
    private Share share;
    /**
     * None of the list fields has an initializer, so a missing list is null rather than empty;
     * check for null before iterating.
     */
    private ArrayList<BannerBean> banners;
    private ArrayList<LabelsBean> labels;
    private ArrayList<NewsBean> news;
    private ArrayList<NotificationsBean> notifications;
    private ArrayList<Scoreboard> scoreboards;
    /**
     * Null unless the payload carries it, like every object field here.
     */
    private EventDetailsScore score;
    private Results results;

    public TournamentBean getTournament() {
        return tournament;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getRank_title() {
        return rank_title;
    }

    public String getRound_status() {
        return round_status;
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

    public ArrayList<NotificationsBean> getNotifications() {
        return notifications;
    }

    public ArrayList<Scoreboard> getScoreboards() {
        return scoreboards;
    }

    public EventDetailsScore getScore() {
        return score;
    }

    public Results getResults() {
        return results;
    }

    /**
     * state 为 finished 时赛事已结束，其他值都算进行中
     */
    public static class TournamentBean implements Serializable {

        private static final long serialVersionUID = 5127771939245532740L;

        private String name;
        private String state;

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * 标签：名称、图标和点击打开的链接
     */
    public static class LabelsBean implements Serializable {

        private static final long serialVersionUID = -1270413316707431722L;

        private String name;
        private String image;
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
     * One scrolling notice, holding its text and an image reference.
     */
    public static class NotificationsBean implements Serializable {

        private static final long serialVersionUID = -6916447795838839102L;

        private String content;
        private String image;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
