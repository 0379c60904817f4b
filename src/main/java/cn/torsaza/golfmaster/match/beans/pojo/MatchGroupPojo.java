package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

/**
 * Envelope whose payload is the list of groups for a match.
 */
public class MatchGroupPojo extends Wrapper<ArrayList<MatchGroupBean>> {
}
