/*
 * Version record filled by Gson; the field keeps the JSON key force_update, which is why the
 * getter is isForce_update.
 */
package cn.torsaza.golfmaster.beans;

/**
 * 服务器上的版本信息
 */
public class AppVersion {

    private boolean force_update;

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
