/*
 * Groups the images of one MediaStore bucket, with a running count.
 */
package cn.torsaza.golfmaster.album.bean;

import java.util.ArrayList;

public class AlbumBucket {
    public int count;
    public String bucket_display_name;
    public String firstImagePath;
    public ArrayList<AlbumImage> imageList;

}
