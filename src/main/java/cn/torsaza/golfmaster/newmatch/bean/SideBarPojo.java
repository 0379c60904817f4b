package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * Parameterizes WrapperV10 with an ArrayList of SideBar entries.
 */
public class SideBarPojo extends WrapperV10<ArrayList<SideBar>> {
}
