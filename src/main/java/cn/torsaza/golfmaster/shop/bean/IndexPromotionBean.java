/*
 * Only a separately typed AmbryBean with its own serialVersionUID.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class IndexPromotionBean extends AmbryBean implements Serializable {

	private static final long serialVersionUID = -4824997147916768811L;

}
