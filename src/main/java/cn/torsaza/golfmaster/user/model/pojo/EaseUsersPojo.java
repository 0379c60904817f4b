/*
 * Binds the WrapperV10 response type to a list of EaseUser entries.
 */
package cn.torsaza.golfmaster.user.model.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class EaseUsersPojo extends WrapperV10<List<EaseUser>>{
}
