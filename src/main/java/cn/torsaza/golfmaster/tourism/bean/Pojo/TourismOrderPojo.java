/*
 * Gives the version-10 response wrapper a list of order beans as its payload type, so JSON parsing
 * yields one list per response.
 */
package cn.torsaza.golfmaster.tourism.bean.Pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.tourism.bean.TourismOrederBean;

import java.util.ArrayList;

public class TourismOrderPojo extends WrapperV10<ArrayList<TourismOrederBean>>{

    }
