/*
 * A distinct AmbryBean subtype that adds only its own serialVersionUID.
 */
package cn.torsaza.golfmaster.shop.bean;

import java.io.Serializable;

public class IndexCategoryBean extends AmbryBean implements Serializable {

	private static final long serialVersionUID = 1670067189333125284L;
	
	
}
