/*
 * Fixes the WrapperV1 generic wrapper to carry a single AppVersion, as a concrete type.
 */
package cn.torsaza.golfmaster.beans.POJO;

import cn.torsaza.golfmaster.beans.AppVersion;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class AppVersionPojo extends WrapperV1<AppVersion> {
}
