/*
 * Serializable description of one hole: its number as text, its par as an int, and display strings
 * for par and distance.
 */
package cn.torsaza.golfmaster.scoring.bean;

import java.io.Serializable;

/**
 * 球洞：洞号、标准杆与码数
 */
public class Hole implements Serializable {
    private static final long serialVersionUID = 2953183405129416670L;
    /**
     * The hole number is kept as text, like the hole numbers in HoleAdapter and UploadScore.
     */
    private String number;
    /**
     * 标准杆数（3~6）
     */
    private int par;
    /**
     * 标准杆的显示文字，如 "PAR 4"
     */
    private String par_str;
    /**
     * 发球台到果岭的距离文字
     */
    private String distance;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public String getPar_str() {
        return par_str;
    }

    public void setPar_str(String par_str) {
        this.par_str = par_str;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
