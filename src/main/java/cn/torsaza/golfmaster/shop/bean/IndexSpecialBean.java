/*
 * Subclasses AmbryBean without new members beyond its serialVersionUID.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class IndexSpecialBean extends AmbryBean implements Serializable {

	private static final long serialVersionUID = -5023045254897509750L;

}
