/*
 * Holds one match bulletin: title, summary, publisher, image, url, uuid, page views, a long
 * publish time, a Share and a list of NewsItem content blocks. The class is Serializable with a
 * fixed serialVersionUID, so whole bulletins, including their content and share, can be written
 * out and read back. obtainTime is the only method that computes anything; it hands published_at
 * and the application instance to TimeUtil.obtainTimeString.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 赛事公告
 */

public class MatchBulletinBean implements Serializable {
    /**
     * Fixed so that serialized bulletins stay readable after compatible edits to the class.
     * Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2954740061716281246L;
    /**
     * Serializing a bulletin also serializes this list and the Share. Any non-null NewsItem or
     * Share that is not Serializable makes writeObject throw NotSerializableException.
     */
    private ArrayList<NewsItem> content;
    private String image;
    private int pageview;
    /**
     * Stored as a long and read only through getPublished_at by obtainTime.
     */
    private long published_at;
    private String publisher;
    private Share share;
    private String summary;
    private String title;
    private String url;
    private String uuid;

    public ArrayList<NewsItem> getContent() {
        return content;
    }


    public String getImage() {
        return image;
    }

    public int getPageview() {
        return pageview;
    }

    public long getPublished_at() {
        return published_at;
    }

    public String getPublisher() {
        return publisher;
    }

    public Share getShare() {
        return share;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContent(ArrayList<NewsItem> content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns whatever TimeUtil.obtainTimeString produces for the application instance and
     * published_at, unchanged.
     */
    public String obtainTime() {
        return TimeUtil.obtainTimeString(GolfMasterApplication.getInstance(), getPublished_at());
    }


}
