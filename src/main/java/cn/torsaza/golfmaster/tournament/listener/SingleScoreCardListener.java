/*
 * Declares one callback that receives a user scoreboard entity to refresh from.
 */
package cn.torsaza.golfmaster.tournament.listener;

import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;

public interface  SingleScoreCardListener {

    public void refresh(UserScoreboardEntity userScoreboardEntity);
}
