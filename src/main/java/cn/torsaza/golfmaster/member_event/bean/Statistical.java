/*
 * Read-only statistics menu bean: the total-stroke entry's name and image at top level, with other
 * rankings in expand.
 */
package cn.torsaza.golfmaster.member_event.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据统计：总杆排名（name、image）和其他各项排名（expand，key 为 ranks 的 rank_key）。
 */
public class Statistical implements Serializable {

    private static final long serialVersionUID = 2216409551446120069L;

    private String name;
    private String image;
    private ArrayList<ExpandBean> expand;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ExpandBean> getExpand() {
        return expand;
    }

    /**
     * key links an entry to a ranking screen's rank_key; for example an entry with key hunt leads
     * to HuntRank data.
     */
    public static class ExpandBean implements Serializable {

        private static final long serialVersionUID = -3867323380926557019L;

        private String key;
        private String name;
        private String image;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
