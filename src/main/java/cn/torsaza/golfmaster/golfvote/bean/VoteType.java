/*
 * Lists the vote categories. Each constant bundles a string resource id for its title, the key
 * string used to name the category, and the address of its rules page. getValue maps a key string
 * back to its constant by comparing it with each constant's type.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import cn.torsaza.golfmaster.R;

import java.io.Serializable;

public enum VoteType implements Serializable {
    new_course(R.string.title_new_course, "new_course", "http://home.vote.example/judge/format/top_ten_new_course"),//最知名新开业球场
    pokka_course(R.string.title_pokka_course, "pokka_course", "http://home.vote.example/judge/format/pokka_course"),//最佳POKKA球场
    top_ten_club(R.string.title_top_ten_club, "top_ten_club", "http://home.vote.example/judge/format/top_ten_club"),//最美球会
    top_ten_resort(R.string.title_top_ten_resort, "top_ten_resort", "http://home.vote.example/judge/format/top_ten_resort"),//最佳球场
    top_ten_community(R.string.title_top_ten_community, "top_ten_community", "http://home.vote.example/judge/format/top_ten_community"),//最中国球场
    top_ten_practice(R.string.title_top_ten_practice, "top_ten_practice", "http://home.vote.example/judge/format/top_100_practice");//最佳练习场


    /**
     * Public, non-final fields on shared enum constants; a reassignment is seen by every user of
     * that constant.
     */
    public int titleResId;
    public String type, rules;

    VoteType(int titleResId, String type, String rules) {
        this.type = type;
        this.titleResId = titleResId;
        this.rules = rules;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose type equals the
     * argument, for example "pokka_course" gives pokka_course. It returns null when nothing
     * matches, including for a null argument, because equals(null) is false.
     */
    public static VoteType getValue(String type) {
        for (VoteType c : VoteType.values()) {
            if (c.type.equals(type)) {
                return c;
            }
        }
        return null;
    }
}
