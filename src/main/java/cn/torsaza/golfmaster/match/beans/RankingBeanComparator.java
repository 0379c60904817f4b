/*
 * Sorts ranking rows by numeric score, lowest first.
 */
package cn.torsaza.golfmaster.match.beans;

import java.util.Comparator;

public class RankingBeanComparator implements Comparator<RankingBean> {
    @Override
    public int compare(RankingBean lhs, RankingBean rhs) {
        int scorel = 0;
        int scorer = 0;
        try {
            // "E" counts as 0, so "-3" against "E" gives -3; an unparsable left score leaves both
            // sides at 0, and an unparsable right score leaves only the right at 0.
            scorel = "E".equals(lhs.getScore())?0:Integer.valueOf(lhs.getScore());
            scorer = "E".equals(rhs.getScore())?0:Integer.valueOf(rhs.getScore());
        } catch (Exception e) {

        }
        return scorel-scorer;
    }
}
