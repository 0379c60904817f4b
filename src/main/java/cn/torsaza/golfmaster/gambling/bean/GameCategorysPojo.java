/*
 * Names WrapperV10 over a list of GameCategoryEntty as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.List;

public class GameCategorysPojo extends WrapperV10<List<GameCategoryEntty>> {
}
