package cn.torsaza.golfmaster.models.pojo;

import cn.torsaza.golfmaster.beans.AdvertisingBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

/**
 * @desc 广告接口
 */

public class AdvertisingPoJo extends WrapperV10<AdvertisingBean> {
}
