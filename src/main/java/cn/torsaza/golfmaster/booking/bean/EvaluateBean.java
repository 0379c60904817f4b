/*
 * Names the course an evaluation is for by its uuid and name, both plain strings with accessors
 * and no checks.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

/**
 * The course an order can be evaluated for.
 */
public class EvaluateBean implements Serializable {

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
