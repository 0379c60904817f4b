/*
 * Splash advertisement data filled by Gson. The field names are the JSON keys, so renaming a field
 * stops it from being filled.
 */
package cn.torsaza.golfmaster.beans;

/**
 * 启动页广告：展示秒数、结束时间（秒）、点击链接和回调地址
 */
public class AdvertisingBean {

    private String name;
    private String image;
    /**
     * How many seconds the ad stays on screen.
     */
    private int seconds;
    /**
     * An end time in seconds, per the class comment, so compare it with System.currentTimeMillis()
     * / 1000 rather than with milliseconds.
     */
    private long end_at;
    /**
     * Address opened when the ad is tapped.
     */
    private String jump_url;
    /**
     * Address kept alongside the jump address; both stay null when the reply leaves them out.
     */
    private String callback_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }
}
