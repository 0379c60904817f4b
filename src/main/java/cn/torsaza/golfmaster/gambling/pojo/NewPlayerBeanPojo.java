/*
 * Names WrapperV10 parameterized with a single AllPlayerBean as its own class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class NewPlayerBeanPojo extends WrapperV10<AllPlayerBean> {
}
