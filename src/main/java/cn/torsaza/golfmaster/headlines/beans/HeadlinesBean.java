/*
 * Holds the data for one article row and turns its publish time into display text through
 * obtainTime. The row adapter reads the title, image, summary, channel and that time. channel may
 * be null, and the row then hides its label.
 */
package cn.torsaza.golfmaster.headlines.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.utils.TimeUtil;
import java.io.Serializable;

/**
 * 新闻列表里的一篇文章；content_type 为 Link 的文章在网页里打开
 */
public class HeadlinesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String image;
    private String summary;
    /**
     * Content_type 的名字：RichTxt 或 Link
     */
    private String content_type;
    private String web_url;
    private ChannelBean channel;
    /**
     * published_at is a primitive long, so it reads 0 until set rather than null.
     */
    private long published_at;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public long getPublished_at() {
        return published_at;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    /**
     * 发布时间的显示文字
     */
    public String obtainTime() {
        // Uses the application context, so the bean can format its time without being handed a
        // context. TimeUtil does the formatting.
        return TimeUtil.obtainTimeString(GolfMasterApplication.getContext(), getPublished_at());
    }

}
