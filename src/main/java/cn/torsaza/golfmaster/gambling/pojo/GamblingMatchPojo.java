package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.GamblingMatchBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

import java.util.ArrayList;

/**
 * 赛事实体类
 */
public class GamblingMatchPojo extends WrapperV10<ArrayList<GamblingMatchBean>>{
}
