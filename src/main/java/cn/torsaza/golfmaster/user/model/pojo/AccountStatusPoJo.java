/*
 * Binds the WrapperV1 response type to an AccountStatus payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.user.beans.AccountStatus;

public class AccountStatusPoJo extends WrapperV1<AccountStatus> {

}
