/*
 * Binds WrapperV1 to Share, giving share responses a concrete type.
 */
package cn.torsaza.golfmaster.activities.bean;

import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class SharePojo extends WrapperV1<Share> {
}
