package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

/**
 * Envelope whose payload is the list of sponsors.
 */
public class SponsorsPojo extends Wrapper<ArrayList<SponsorBean>> {
}
