/*
 * Fixes WrapperV10's type argument to a list of SponsorBean entries.
 */
package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class SponsorsPojo extends WrapperV10<ArrayList<SponsorBean>> {
}
