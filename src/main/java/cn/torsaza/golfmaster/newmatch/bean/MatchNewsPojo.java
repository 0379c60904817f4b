package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * 赛事新闻响应实体
 */
public class MatchNewsPojo extends WrapperV10<ArrayList<NewsBean>> {
}
