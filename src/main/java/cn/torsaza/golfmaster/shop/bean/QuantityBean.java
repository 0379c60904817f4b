package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * Part of a product style; its fields are read by nobody.
 */
public class QuantityBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable.
	 */
	private static final long serialVersionUID = -1257362518858138722L;
}
