package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The rules of a room or game before it is created or changed. rules maps each rule key to its value, as the rule pages set it and as it is sent back.
 */
public class PreCreateRoomSettingEntity implements Serializable {

    private static final long serialVersionUID = -2810145720193174842L;

    private String room_name;
    private String game_category_name;
    /**
     * Declared as HashMap so it can be handed back as is. The getter returns the live map, so
     * writes through it change this setting.
     */
    private HashMap<String, String> rules;
    private List<DisplayRulesBean> display_rules;

    public String getRoom_name() {
        return room_name;
    }

    /**
     * Only the room name has a setter; rule values change through the map from getRules.
     */
    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getGame_category_name() {
        return game_category_name;
    }

    public HashMap<String, String> getRules() {
        return rules;
    }

    public List<DisplayRulesBean> getDisplay_rules() {
        return display_rules;
    }

    /**
     * A group of rule rows under one title.
     */
    public static class DisplayRulesBean implements Serializable {

        private static final long serialVersionUID = -7696099266991062322L;

        private String title;
        private List<RulesBean> rules;

        public String getTitle() {
            return title;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        /**
         * One rule row: the rule key and its title.
         */
        public static class RulesBean implements Serializable {

            private static final long serialVersionUID = -2959009905233383193L;

            /**
             * Looks up this row's value in the outer rules map.
             */
            private String key;
            private String title;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
