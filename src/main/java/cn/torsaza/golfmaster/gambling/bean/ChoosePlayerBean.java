/*
 * Models the data for picking players for a game: a game type, the available scorecards grouped by
 * start time and start hole, and the scorecards already chosen. All types are serializable beans
 * with getters and setters and no other logic. Only the innermost PlayerBean also implements
 * Parcelable, so it can travel in Android Parcels, such as Intent extras, on its own. Its parcel
 * form writes four of its five fields and leaves out visible, so a parcel round trip always yields
 * visible as false.
 */
package cn.torsaza.golfmaster.gambling.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChoosePlayerBean implements Serializable {

    /**
     * Java serialization compares this value when reading, so changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = -6503779023562938294L;
    private String game_type;
    /**
     * Groups of selectable players; each group holds its own nested list of PlayerBean entries.
     */
    private List<PlayersBean> scorecards;
    /**
     * Flat list of chosen entries, kept apart from the grouped scorecards above and holding its
     * own copy of nickname and image data.
     */
    private List<ChoosedPlayersBean> choosed_scorecards;

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public List<PlayersBean> getScorecards() {
        return scorecards;
    }

    public void setScorecards(List<PlayersBean> scorecards) {
        this.scorecards = scorecards;
    }

    public List<ChoosedPlayersBean> getChoosed_scorecards() {
        return choosed_scorecards;
    }

    public void setChoosed_scorecards(List<ChoosedPlayersBean> choosed_scorecards) {
        this.choosed_scorecards = choosed_scorecards;
    }

    /**
     * A chosen entry. Besides the player's nickname and image it also stores user_nickname and
     * user_image, so two sets of names and pictures travel together.
     */
    public static class ChoosedPlayersBean implements Serializable {

        private static final long serialVersionUID = -1375907818655376117L;
        private String uuid;
        /**
         * A primitive int, so a value missing from the source data reads as 0, not null.
         */
        private int choose_count;
        private String image;
        private String user_nickname;
        private String user_image;
        private String player_nickname;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getChoose_count() {
            return choose_count;
        }

        public void setChoose_count(int choose_count) {
            this.choose_count = choose_count;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public String getPlayer_nickname() {
            return player_nickname;
        }

        public void setPlayer_nickname(String player_nickname) {
            this.player_nickname = player_nickname;
        }
    }


    /**
     * One group of players sharing a start time and start hole. started_at stays a raw string and
     * is never parsed here.
     */
    public static class PlayersBean implements Serializable {

        private static final long serialVersionUID = -608770195148204250L;
        private String started_at;
        private int started_hole;
        private List<PlayerBean> scorecards;

        public String getStarted_at() {
            return started_at;
        }

        public void setStarted_at(String started_at) {
            this.started_at = started_at;
        }

        public int getStarted_hole() {
            return started_hole;
        }

        public void setStarted_hole(int started_hole) {
            this.started_hole = started_hole;
        }

        public List<PlayerBean> getScorecards() {
            return scorecards;
        }

        public void setScorecards(List<PlayerBean> scorecards) {
            this.scorecards = scorecards;
        }

        /**
         * Implements both Serializable and Parcelable, so it can travel inside the serializable
         * outer beans and also through a Parcel on its own.
         */
        public static class PlayerBean implements Parcelable, Serializable {

            private static final long serialVersionUID = -6193776387315220821L;

            private String uuid;
            private String player_nickname;
            private int choose_count;
            private String image;
            /**
             * Not written to the parcel. It survives Java serialization but resets to false after
             * writeToParcel and createFromParcel.
             */
            private boolean visible;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public int getChoose_count() {
                return choose_count;
            }

            public void setChoose_count(int choose_count) {
                this.choose_count = choose_count;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            /**
             * Returns 0 because the bean holds no file descriptors among its parcelled fields.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is uuid, player_nickname, choose_count, image. The Parcel
                // constructor must read in exactly this order, or fields shift into the wrong
                // slots.
                dest.writeString(this.uuid);
                dest.writeString(this.player_nickname);
                dest.writeInt(this.choose_count);
                dest.writeString(this.image);
            }

            /**
             * Creates an empty bean whose fields are filled through the setters; visible starts as
             * false.
             */
            public PlayerBean() {
            }

            /**
             * Reads the four values back in the same order writeToParcel wrote them. Swapping any
             * two string reads would silently swap their contents.
             */
            protected PlayerBean(Parcel in) {
                this.uuid = in.readString();
                this.player_nickname = in.readString();
                this.choose_count = in.readInt();
                this.image = in.readString();
            }

            /**
             * Android looks up a public static field named CREATOR to rebuild Parcelable objects,
             * so both the name and the modifiers must stay as they are.
             */
            public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
                @Override
                public PlayerBean createFromParcel(Parcel source) {
                    return new PlayerBean(source);
                }

                @Override
                public PlayerBean[] newArray(int size) {
                    // Builds a typed array of the requested size with all slots null, which the
                    // framework then fills.
                    return new PlayerBean[size];
                }
            };

            public String getPlayer_nickname() {
                return player_nickname;
            }

            public void setPlayer_nickname(String player_nickname) {
                this.player_nickname = player_nickname;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }
        }
    }
}
