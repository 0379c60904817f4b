package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A banner of the shop home page or of a showcase page.
 */
public class ShopBannerBean extends AmbryBean implements Serializable {

	/**
	 * All fields come from AmbryBean. Each serializable class in the chain carries its own
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -2702970239964034120L;
}
