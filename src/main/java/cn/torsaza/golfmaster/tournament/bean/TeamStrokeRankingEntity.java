/*
 * Holds a team stroke-play leaderboard: a title, a notification text, share data, a flag and a
 * list of team rows. Each row keeps its position, score and total as text, along with a sponsor
 * name and a link. Nothing here computes or sorts anything, so teams appear in whatever order the
 * list was given.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.beans.Share;

import java.io.Serializable;
import java.util.List;

public class TeamStrokeRankingEntity implements Serializable {

    private static final long serialVersionUID = -6052982227023229830L;
    private Share share;
    private boolean flag;
    private String title;
    private String notification;
    /**
     * Team rows in the order they were set; position is only stored and never used to order them.
     */
    private List<TeamsEntity> teams;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setTeams(List<TeamsEntity> teams) {
        this.teams = teams;
    }

    public String getTitle() {
        return title;
    }

    public String getNotification() {
        return notification;
    }

    public List<TeamsEntity> getTeams() {
        return teams;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * One team's leaderboard row; every field is text and defaults to null.
     */
    public static class TeamsEntity implements Serializable {


        private static final long serialVersionUID = -3768532999275697700L;

        private String element;
        private String position;
        private String image;
        private String uuid;
        private String name;
        private String score;
        private String total;
        /**
         * Accessor names follow this exact spelling. With serialVersionUID fixed, renaming the
         * field would leave values written under the old name unread by Java serialization.
         */
        private String spomsor_name;
        private String url;


        public void setElement(String element) {
            this.element = element;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getElement() {
            return element;
        }

        public String getPosition() {
            return position;
        }

        public String getImage() {
            return image;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getTotal() {
            return total;
        }

        public String getSpomsor_name() {
            return spomsor_name;
        }

        public void setSpomsor_name(String spomsor_name) {
            this.spomsor_name = spomsor_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
