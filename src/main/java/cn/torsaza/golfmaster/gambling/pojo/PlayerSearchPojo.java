/*
 * Names WrapperV10 over an ArrayList of the nested ChoosePlayerBean.PlayersBean.PlayerBean as its
 * own class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class PlayerSearchPojo extends WrapperV10<ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean>> {
}
