package cn.torsaza.golfmaster.tournament.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Side menu of a tournament (/v11/tournament/tournaments/sidebar): the menu rows, and the top games
 * that get a guessing page each on the ranking page.
 */
public class SideBar implements Serializable {

    /**
     * The nested beans are Serializable too, so a SideBar can be serialized with its lists.
     */
    private static final long serialVersionUID = -2470236213318762591L;

    /**
     * menus and top_games have no setters and stay null unless deserialization fills them; check
     * for null before iterating.
     */
    private ArrayList<MenusBean> menus;
    private ArrayList<TopGamesBean> top_games;

    public ArrayList<MenusBean> getMenus() {
        return menus;
    }

    public ArrayList<TopGamesBean> getTop_games() {
        return top_games;
    }

    /**
     * One menu row. element is one of news, announcement, group, mp_livescoring, tees, lottery or
     * game; a game row carries the uuid of its betting hall.
     */
    public static class MenusBean implements Serializable {

        private static final long serialVersionUID = 5047781318271961238L;

        private String uuid;
        private String element;
        private String name;
        /**
         * Only a game row carries hall_uuid.
         */
        private String hall_uuid;

        public String getUuid() {
            return uuid;
        }

        public String getElement() {
            return element;
        }

        public String getName() {
            return name;
        }

        public String getHall_uuid() {
            return hall_uuid;
        }
    }

    /**
     * A game that players can be bet on; its uuid asks for the players and their odds.
     */
    public static class TopGamesBean implements Serializable {

        private static final long serialVersionUID = -8896040372616716904L;

        private String uuid;
        private String name;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }
    }
}
