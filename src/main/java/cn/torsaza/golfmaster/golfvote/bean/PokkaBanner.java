/*
 * Holds one banner record, a uuid, a title and a list of news items plus a lottery flag, as a
 * Serializable bean. merger lets a newer copy update it without wiping fields the newer copy
 * lacks.
 */
package cn.torsaza.golfmaster.golfvote.bean;

import cn.torsaza.golfmaster.headlines.beans.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PokkaBanner implements Serializable {
    private static final long serialVersionUID = 8723383790771972735L;
    private String uuid;
    private String title;
    private ArrayList<NewsItem> content;
    private boolean has_lottery;// 抽奖状态

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<NewsItem> getContent() {
        return content;
    }

    public void setContent(ArrayList<NewsItem> content) {
        this.content = content;
    }

	/**
	 * Copies only non-null fields from bean, which must not be null. A bean with just a title
	 * replaces the title and keeps uuid and content; has_lottery is never copied.
	 */
	public void merger(PokkaBanner bean){
		if (bean.content != null){
			content = bean.content;
		}
		if (bean.title != null){
			title = bean.title;
		}
		if (bean.uuid != null){
			uuid = bean.uuid;
		}
	}

	public boolean isHas_lottery() {
		return has_lottery;
	}

	public void setHas_lottery(boolean has_lottery) {
		this.has_lottery = has_lottery;
	}

}
