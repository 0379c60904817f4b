package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * A product the cart dropped because it is no longer sold; only the request's success is read.
 */
public class DestoryInvalidProduct implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable.
	 */
	private static final long serialVersionUID = 2348606828556801727L;
}
