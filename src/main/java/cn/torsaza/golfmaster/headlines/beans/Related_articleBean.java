/*
 * Adds a related_article_uuid to the fields inherited from HeadlinesBean, and serves as the
 * element type of HeadlinesInfoBean's related article list.
 */
package cn.torsaza.golfmaster.headlines.beans;

import java.io.Serializable;

public class Related_articleBean extends HeadlinesBean implements Serializable {
	private static final long serialVersionUID = -6349183517933550224L;

	private String related_article_uuid;

	public String getRelated_article_uuid() {
		return related_article_uuid;
	}

	public void setRelated_article_uuid(String related_article_uuid) {
		this.related_article_uuid = related_article_uuid;
	}
	
}
