/*
 * Describes one hole: its number and par for the title, the file name of its aerial photo, the
 * corner positions of that photo, the tee and a list of greens. The nested Position holds one
 * latitude and longitude pair.
 */
package cn.torsaza.golfmaster.course.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个球洞：航拍图文件（在球场的航拍目录中）、航拍图左上与右下角的位置、发球台与果岭（一个或两个）的位置
 */
public class HoleObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Number and par appear in the title StartGameActivity builds, e.g. number 3 and par 4 give
     * 第3洞 标准杆4.
     */
    private int number;
    private int par;
    /**
     * A file name only; StartGameActivity joins it to the aerial folder path and the course uuid.
     */
    private String image;
    private Position top_left;
    private Position bottom_right;
    private Position tee;
    /**
     * The list is stored as given, with no check on its size or on null.
     */
    private ArrayList<Position> greens;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Position getTop_left() {
        return top_left;
    }

    public void setTop_left(Position top_left) {
        this.top_left = top_left;
    }

    public Position getBottom_right() {
        return bottom_right;
    }

    public void setBottom_right(Position bottom_right) {
        this.bottom_right = bottom_right;
    }

    public Position getTee() {
        return tee;
    }

    public void setTee(Position tee) {
        this.tee = tee;
    }

    public ArrayList<Position> getGreens() {
        return greens;
    }

    public void setGreens(ArrayList<Position> greens) {
        this.greens = greens;
    }

    /**
     * 一个地理位置
     */
    public static class Position implements Serializable {
        private static final long serialVersionUID = 1L;

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
