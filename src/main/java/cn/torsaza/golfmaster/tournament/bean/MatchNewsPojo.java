/*
 * Binds WrapperV10 to a list of NewsBean from the headlines package.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class MatchNewsPojo extends WrapperV10<ArrayList<NewsBean>> {
}
