package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * 搜索
 */
public class UserSearchBeanPojo extends WrapperV10<ArrayList<UserSearchBean>> {
}
