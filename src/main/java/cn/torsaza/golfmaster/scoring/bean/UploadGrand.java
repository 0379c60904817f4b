/*
 * Serializable holder for three strings, a path, an imageable value and a uuid, each set and read
 * on its own with no checks or derived values.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

public class UploadGrand  implements Serializable{
    /**
     * A fixed id, so serialized copies keep loading across compatible field changes.
     */
    private static final long serialVersionUID = 3005843195389108301L;
    private String path;
    private String imageable;
    private String uuid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageable() {
        return imageable;
    }

    public void setImageable(String imageable) {
        this.imageable = imageable;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
