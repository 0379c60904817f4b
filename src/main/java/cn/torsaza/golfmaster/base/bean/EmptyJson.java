/*
 * Serializable type that declares no state beyond its fixed serialization version id.
 */
package cn.torsaza.golfmaster.base.bean;

import java.io.Serializable;

public class EmptyJson implements Serializable {
	private static final long serialVersionUID = -4341866096702066339L;
}
