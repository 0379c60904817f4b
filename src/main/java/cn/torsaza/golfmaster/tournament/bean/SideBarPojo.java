/*
 * Binds WrapperV10 to a list of SideBar entries as payload.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

public class SideBarPojo extends WrapperV10<ArrayList<SideBar>> {
}
