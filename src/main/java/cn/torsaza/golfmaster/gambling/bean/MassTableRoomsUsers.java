package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import cn.torsaza.golfmaster.beans.Share;
import java.util.List;

/**
 * The users who bet in a mass-table room, camp by camp.
 */
public class MassTableRoomsUsers implements Serializable {

    private static final long serialVersionUID = 6646512044540444442L;

    private String title;
    private Share share;
    /**
     * The camps' order is the section order in MassTableRoomsUsersAdapter; null means no sections.
     */
    private List<CampBean> camps;

    public String getTitle() {
        return title;
    }

    public Share getShare() {
        return share;
    }

    public List<CampBean> getCamps() {
        return camps;
    }

    /**
     * One camp of the room with the users on it.
     */
    public static class CampBean implements Serializable {

        private static final long serialVersionUID = 4511374210747484736L;

        private String name;
        /**
         * A null list shows the camp as an empty section.
         */
        private List<UserBean> users;

        public String getName() {
            return name;
        }

        public List<UserBean> getUsers() {
            return users;
        }

        /**
         * A user and the points he put on the camp.
         */
        public static class UserBean implements Serializable {

            private static final long serialVersionUID = 862665719817001266L;

            private String nickname;
            private String image;
            /**
             * Whole points, shown with the suffix "积分".
             */
            private int score;

            public String getNickname() {
                return nickname;
            }

            public String getImage() {
                return image;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
