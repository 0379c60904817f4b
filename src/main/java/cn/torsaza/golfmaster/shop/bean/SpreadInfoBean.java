package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The promotion shown on the pay-success page; a tap opens it like a home-page entry.
 */
public class SpreadInfoBean extends AmbryBean implements Serializable {

	/**
	 * All fields come from AmbryBean. This class keeps its own serialVersionUID.
	 */
	private static final long serialVersionUID = -402883085777107113L;
}
