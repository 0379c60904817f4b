package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.AllTeetimeBean;
import cn.master.volley.models.pojo.Wrapper;

import java.util.ArrayList;

/**
 * Response envelope whose payload is the full list of tee-time entries for a match.
 */
public class AllTeetimePojo extends Wrapper<ArrayList<AllTeetimeBean>> {
}
