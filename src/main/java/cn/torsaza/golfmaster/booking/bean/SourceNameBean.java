/*
 * Pairs a score with its name; the Double is unboxed in the constructor, so source must not be
 * null.
 */
package cn.torsaza.golfmaster.booking.bean;

import java.io.Serializable;

public class SourceNameBean implements Serializable{

    private static final long serialVersionUID = -3397991975941567827L;


    public double source;
    public String name;

    public SourceNameBean(Double source, String name) {
        this.source = source;
        this.name = name;
    }
}
