/*
 * Fixes Wrapper's type argument to a list of NewsBean from the headlines package.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

public class MatchNewsPojo extends Wrapper<ArrayList<NewsBean>> {
}
