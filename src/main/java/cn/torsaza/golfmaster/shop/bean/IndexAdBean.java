/*
 * Adds nothing to AmbryBean except its own type and serialVersionUID.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class IndexAdBean extends AmbryBean implements Serializable {

	private static final long serialVersionUID = 377511122224290384L;

}
