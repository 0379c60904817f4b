/*
 * Binds the WrapperV10 response type to a single EaseUser payload.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserPojo extends WrapperV10<EaseUser>{
}
