/*
 * Binds the WrapperV10 response type to an EaseUserInfo payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.user.beans.EaseUserInfo;

public class EaseUserInfoPojo extends WrapperV10<EaseUserInfo>{
}
