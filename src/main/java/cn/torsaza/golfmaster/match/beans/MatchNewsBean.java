/*
 * Carries one news item's fields and can fold another item into itself with merger, which copies
 * only the values the other item carries. obtainTime turns published_at into display text through
 * TimeUtil and the application instance.
 */
package cn.torsaza.golfmaster.match.beans;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.io.Serializable;

public class MatchNewsBean implements Serializable {
    private static final long serialVersionUID = -3542200603050608238L;

    private String summary;
    private boolean featured;
    private String source;
    private String type;
    private String uuid;
    private String image;
    private long published_at;
    private String title;

    public MatchNewsBean() {

    }

    /**
     * summary and featured are left at null and false. uuid goes through its setter, while the
     * other fields are assigned directly.
     */
    public MatchNewsBean(String uuid, String title, String image, String source, long published_at, String type) {
        setUuid(uuid);
        this.title = title;
        this.image = image;
        this.source = source;
        this.published_at = published_at;
        this.type = type;
    }

    public String getImage() {
        return this.image;
    }

    public long getPublished_at() {
        return this.published_at;
    }

    public String getSource() {
        return this.source;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isFeatured() {
        return this.featured;
    }

    /**
     * source, uuid, image, type and title are each copied from other only when not null, and
     * published_at only when nonzero, so gaps in other never wipe existing values. summary is
     * never copied.
     */
    public void merger(MatchNewsBean other) {
        if (!(other.source == null)) {
            this.source = other.source;
        }
        if (!(other.uuid == null)) {
            this.uuid = other.uuid;
        }
        // For example, if this.published_at is 1000 and other's is 0, 1000 is kept; an other value
        // of 2000 would replace it.
        if (0L != other.published_at) {
            this.published_at = other.published_at;
        }
        if (!(other.image == null)) {
            this.image = other.image;
        }
        if (!(other.type == null)) {
            this.type = other.type;
        }
        if (!(other.title == null)) {
            this.title = other.title;
        }
        // featured is copied unconditionally, so merging an item whose featured is false clears
        // this item's flag.
        this.featured = other.featured;
    }

    /**
     * @return 根据发布时间获得显示的时间文字
     */
    public String obtainTime() {
        return TimeUtil.obtainTimeString(GolfMasterApplication.getInstance(), getPublished_at());
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
