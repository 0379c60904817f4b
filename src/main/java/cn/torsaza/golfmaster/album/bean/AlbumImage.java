/*
 * One MediaStore image's id, file and thumbnail paths, bucket, and picker selection flag.
 */
package cn.torsaza.golfmaster.album.bean;

import java.io.Serializable;

public class AlbumImage implements Serializable {
    public long imageId;
    public String thumbnailPath;
    public String imagePath;
    public String bucket_id;
    public String bucket_display_name;
    public boolean isSelected=false;
}
