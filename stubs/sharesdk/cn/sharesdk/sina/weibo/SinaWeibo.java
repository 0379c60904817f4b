/*
 * Plain stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk, served by no registry): its name.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
