/*
 * Describes one block of an article body. Which of content, url and coverurl carry meaning depends
 * on type. obtainLinkText builds the underlined html for link blocks.
 */
package cn.torsaza.golfmaster.headlines.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 文章正文的一块：type 为 text、link、image 或 video
 */
public class NewsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * text 的 html，link 的文字
     */
    private String content;
    /**
     * link 的地址，image、video 的文件地址
     */
    private String url;
    /**
     * video 的封面
     */
    private String coverurl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    /**
     * link 的显示文字（html）：没有文字时显示地址
     */
    public String obtainLinkText() {
        // TextUtils.isEmpty treats null and empty alike, so a null or empty content falls back to
        // the url. With url a and an empty content, the result is <u>a</u>.
        return "<u>" + (TextUtils.isEmpty(content) ? url : content) + "</u>";
    }

}
