package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

/**
 * The payload of AllSubBeanPojo; its fields are read by nobody.
 */
public class AllSubBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps copies serialized earlier readable after fields change.
	 */
	private static final long serialVersionUID = -4417322243824986892L;
}
