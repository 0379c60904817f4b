/*
 * Binds the WrapperV10 response type to a single AccountInformationBean payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.AccountInformationBean;

public class AccountInformationPoJo extends WrapperV10<AccountInformationBean>{
    
}
