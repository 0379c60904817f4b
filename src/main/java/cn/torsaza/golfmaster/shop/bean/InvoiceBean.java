package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The payload of InvoicePojo; its fields are read by nobody.
 */
public class InvoiceBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable.
	 */
	private static final long serialVersionUID = -2547700150841407674L;
}
