/*
 * Binds the WrapperV10 response type to an AccountWalletsBean payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.AccountWalletsBean;

public class AccountWalletsPoJo extends WrapperV10<AccountWalletsBean> {
}
