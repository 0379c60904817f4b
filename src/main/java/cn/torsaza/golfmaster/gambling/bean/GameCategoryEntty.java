package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of room categories or game modes under one title.
 */
public class GameCategoryEntty implements Serializable {

    private static final long serialVersionUID = 4991940487759584466L;

    private String title;
    private List<CategoriesBean> categories;

    public String getTitle() {
        return title;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    /**
     * A room category or game mode: its key, name and number of players; vs is true for a mode of two camps.
     */
    public static class CategoriesBean implements Serializable {

        private static final long serialVersionUID = -747853411296628090L;

        /**
         * Compared with equals by RoomCategoriesAdatper to tell which row is chosen.
         */
        private String key;
        private String name;
        /**
         * A null desc hides the row's tip but keeps its space.
         */
        private String desc;
        /**
         * This is what RoomCategoriesAdatper.getPopulation returns for the chosen category.
         */
        private int population;
        private boolean vs;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getPopulation() {
            return population;
        }

        public boolean isVs() {
            return vs;
        }
    }
}
