package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchSection;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

/**
 * Envelope whose payload is a list of match sections.
 */
public class MatchPojo extends Wrapper<ArrayList<MatchSection>> {

}
