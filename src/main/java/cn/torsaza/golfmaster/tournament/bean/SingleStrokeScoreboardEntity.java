/*
 * Serializable snapshot of a single-stroke scoreboard. It holds a notification, a title, a boolean
 * flag, a graph description, a Share, and three lists of SingleStrokeCompetingEntity named
 * followship, competing and fell. All three lists share one element type, so the same entry class
 * describes a player in any of them. Each player entry carries position, id, gender, name, image,
 * today, thru, score and start tee as strings, with change and trend as ints. The only state
 * beyond plain data is each entry's isWhiteBg flag, which starts true and can be changed through
 * setWhiteBg.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;

public class SingleStrokeScoreboardEntity implements Serializable {


    private static final long serialVersionUID = 5168749948783258710L;

    private String notification;
    private String scoreboard_title;
    /**
     * Read through isFlag; this class attaches no rule to it.
     */
    private boolean flag;
    /**
     * None of the three lists is initialized, so each stays null until its setter is called.
     */
    private List<SingleStrokeCompetingEntity> followship;
    private List<SingleStrokeCompetingEntity> competing;
    private List<SingleStrokeCompetingEntity> fell;
    private Share share;

    /**
     * Held as plain text with its own getter and setter, separate from the title and notification.
     */
    private String graph_desc;

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setScoreboard_title(String scoreboard_title) {
        this.scoreboard_title = scoreboard_title;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setFollowship(List<SingleStrokeCompetingEntity> followship) {
        this.followship = followship;
    }

    public void setCompeting(List<SingleStrokeCompetingEntity> competing) {
        this.competing = competing;
    }

    public void setFell(List<SingleStrokeCompetingEntity> fell) {
        this.fell = fell;
    }

    public String getNotification() {
        return notification;
    }

    public String getScoreboard_title() {
        return scoreboard_title;
    }

    public boolean isFlag() {
        return flag;
    }

    public List<SingleStrokeCompetingEntity> getFollowship() {
        return followship;
    }

    public List<SingleStrokeCompetingEntity> getCompeting() {
        return competing;
    }

    public List<SingleStrokeCompetingEntity> getFell() {
        return fell;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getGraph_desc() {
        return graph_desc;
    }

    public void setGraph_desc(String graph_desc) {
        this.graph_desc = graph_desc;
    }

    /**
     * One player row. Most values are strings, so position, score and similar fields are neither
     * parsed nor compared here.
     */
    public static class SingleStrokeCompetingEntity implements Serializable {

        private static final long serialVersionUID = -2534791335601293554L;

        private String element;
        private String position;
        private String player_uuid;
        private String gender;
        private String name;
        private String image;
        private String today;
        private String thru;
        private String score;
        private String start_tee;
        /**
         * change and trend are ints and default to 0 when never set.
         */
        private int change;
        /**
         * spomsor_name and url come with the row, as they do in MpLivescoringBean.
         */
        private String spomsor_name;
        private String url;
        private String hot_mark;
        private int trend;
        /**
         * The only field with an initializer, so a new entry starts with this flag true. Its
         * accessors are getWhiteBg and setWhiteBg, not isWhiteBg.
         */
        private boolean isWhiteBg = true;

        public void setElement(String element) {
            this.element = element;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPlayer_uuid(String player_uuid) {
            this.player_uuid = player_uuid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public void setThru(String thru) {
            this.thru = thru;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getElement() {
            return element;
        }

        public String getPosition() {
            return position;
        }

        public String getPlayer_uuid() {
            return player_uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getToday() {
            return today;
        }

        public String getThru() {
            return thru;
        }

        public String getScore() {
            return score;
        }

        public int getChange() {
            return change;
        }

        public void setChange(int change) {
            this.change = change;
        }

        public void setSpomsor_name(String spomsor_name) {
            this.spomsor_name = spomsor_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSpomsor_name() {
            return spomsor_name;
        }

        public String getUrl() {
            return url;
        }


        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getStart_tee() {
            return start_tee;
        }

        public void setStart_tee(String start_tee) {
            this.start_tee = start_tee;
        }

        public String getHot_mark() {
            return hot_mark;
        }

        public void setHot_mark(String hot_mark) {
            this.hot_mark = hot_mark;
        }

        public int getTrend() {
            return trend;
        }

        public void setTrend(int trend) {
            this.trend = trend;
        }

        public boolean getWhiteBg() {
            return isWhiteBg;
        }

        public void setWhiteBg(boolean whiteBg) {
            isWhiteBg = whiteBg;
        }

    }
}
