/*
 * Converts between one hole's aerial image and longitude/latitude, and keeps the person's position
 * in degrees. The constructor builds a CoordinateUtil from the hole's top-left and bottom-right
 * corners and places the person on the tee. A GPS fix moves the person only when it falls inside
 * the corner box, while a drag moves them to any image point. Getters turn the stored degrees back
 * into image points through the same CoordinateUtil. Distances to a green convert the green's
 * image point back to degrees first.
 */
package cn.torsaza.golfmaster.course.model;

import cn.torsaza.golfmaster.course.beans.HoleObject;
import cn.torsaza.golfmaster.course.beans.Point;
import cn.torsaza.golfmaster.utils.CoordinateUtil;

import java.util.ArrayList;

/**
 * 一个球洞的航拍图模型：人所在的位置与果岭在图上的点、人到果岭的距离。
 * 人在航拍图范围内时按定位显示，否则在发球台，可以拖动
 */
public class MapModel {

    private final HoleObject hole;
    private final CoordinateUtil coordinateUtil;
    /**
     * The person is kept in degrees rather than image points, so the position does not depend on
     * the image scale.
     */
    private double personLongitude;
    private double personLatitude;

    public MapModel(HoleObject hole) {
        this.hole = hole;
        coordinateUtil = new CoordinateUtil(hole.getTop_left().getLongitude(), hole.getTop_left().getLatitude(),
                hole.getBottom_right().getLongitude(), hole.getBottom_right().getLatitude());
        personLongitude = hole.getTee().getLongitude();
        personLatitude = hole.getTee().getLatitude();
    }

    public CoordinateUtil getCoordinateUtil() {
        return coordinateUtil;
    }

    /**
     * 新的定位：在航拍图范围内时人移到定位处
     */
    public void setLocation(double longitude, double latitude) {
        // A fix outside the box is ignored, so the person stays on the tee or at the last dragged
        // point.
        if (isInside(longitude, latitude)) {
            personLongitude = longitude;
            personLatitude = latitude;
        }
    }

    private boolean isInside(double longitude, double latitude) {
        HoleObject.Position topLeft = hole.getTop_left();
        HoleObject.Position bottomRight = hole.getBottom_right();
        // Taking min and max on each axis makes the test work whichever corner holds the larger
        // value, and both edges count as inside.
        return longitude >= Math.min(topLeft.getLongitude(), bottomRight.getLongitude()) && longitude <= Math.max(topLeft.getLongitude(), bottomRight.getLongitude())
                && latitude >= Math.min(topLeft.getLatitude(), bottomRight.getLatitude()) && latitude <= Math.max(topLeft.getLatitude(), bottomRight.getLatitude());
    }

    public Point getPersonPoint() {
        return new Point(coordinateUtil.getX(personLongitude), coordinateUtil.getY(personLatitude));
    }

    /**
     * 拖动人到图上的一点
     */
    public void setPersonPoint(float x, float y) {
        personLongitude = coordinateUtil.getLongitude(x);
        personLatitude = coordinateUtil.getLatitude(y);
    }

    /**
     * 人是否就在这个定位处（是则不能拖动）
     */
    public boolean isPersonPositionByLonLat(double longitude, double latitude) {
        // This is exact double equality, so it is true only for the very values last stored by
        // setLocation, or the tee's own coordinates.
        return personLongitude == longitude && personLatitude == latitude;
    }

    public ArrayList<Point> getGreenPointArray() {
        ArrayList<Point> points = new ArrayList<>();
        // A hole with no greens list gives an empty list rather than null.
        if (hole.getGreens() != null) {
            for (HoleObject.Position green : hole.getGreens()) {
                points.add(new Point(coordinateUtil.getX(green.getLongitude()), coordinateUtil.getY(green.getLatitude())));
            }
        }
        return points;
    }

    /**
     * 人到果岭（图上的点）的距离：index 为 0 时为码，否则为米
     */
    public int getDistanceToGreen(Point green, int index) {
        float meters = CourseInfoModel.distance(personLongitude, personLatitude,
                coordinateUtil.getLongitude(green.x), coordinateUtil.getLatitude(green.y));
        // There are 0.9144 m to a yard: 150 m gives 150 / 0.9144 = 164.04, which rounds to 164
        // yards for index 0 and stays 150 for any other index.
        return Math.round(index == 0 ? meters / 0.9144f : meters);
    }
}
