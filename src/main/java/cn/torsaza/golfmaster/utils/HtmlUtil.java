/*
 * Turns an HTML string into plain text by deleting tags and decoding a few entities, and returns
 * null when given null.
 */
package cn.torsaza.golfmaster.utils;

/**
 * 去掉 HTML 标签，得到纯文字
 */
public class HtmlUtil {

    public static String removeHtmlLabel(String html) {
        if (html == null) {
            return null;
        }
        // Script and style blocks are removed first, together with their content, across line
        // breaks and in any letter case. &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and
        // not "<".
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .trim();
    }
}
