/*
 * Names WrapperV10 parameterized with PlayerUsersBean as its own concrete class.
 */
package cn.torsaza.golfmaster.gambling.pojo;

import cn.torsaza.golfmaster.gambling.bean.PlayerUsersBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class PlayerUsersPojo extends WrapperV10<PlayerUsersBean> {
}
