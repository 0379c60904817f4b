/*
 * Builds a thumbnail address by placing URL_STRING in front of the given uri.
 */
package cn.torsaza.golfmaster.teaching.model;

public class TeachingModle {

    public static final String URL_STRING = "";

    public static String getThumBitmapUrl(String uri, int width, int height) {
        return URL_STRING + uri;
    }

}
