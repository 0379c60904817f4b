package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * 搜索结果有多个pojo
 */

public class UserSearchBeanPojo extends WrapperV10<ArrayList<UserSearchBean>> {
}
