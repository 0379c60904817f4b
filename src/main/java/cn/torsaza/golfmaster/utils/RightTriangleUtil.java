/*
 * Computes right-triangle sides and angles from a hypotenuse, with angles taken and returned in
 * degrees.
 */
package cn.torsaza.golfmaster.utils;

public class RightTriangleUtil {
    private final static String TAG = RightTriangleUtil.class.getName();

    public static float getOppositeSideLenth(float hypotenuseLenth, float acute) {//hypotenuseLenth 斜边, acute 锐角
        // For hypotenuse 10 and 30 degrees, this gives about 5.0, and getNearSideLenth gives about
        // 8.66.
        return (float) (hypotenuseLenth * Math.sin(convertAngle2Radian(acute)));
    }

    public static float getNearSideLenth(float hypotenuseLenth, float acute) {
        return (float) (hypotenuseLenth * Math.cos(convertAngle2Radian(acute)));
    }

    public static float getAcuteAngle(float nearSide, float hypotenuseSide) {//nearSide 邻边, hypotenuseSide 斜边
         // A ratio outside -1 to 1, or a zero hypotenuse, makes acos return NaN. A near side of 5
         // over a hypotenuse of 10 gives 60 degrees.
         double acos = Math.acos(nearSide / hypotenuseSide);
        return (float) convertRadian2Angle((float) acos);
    }

    public static double convertAngle2Radian(float angle) {
        return angle * Math.PI / 180;
    }

    public static double convertRadian2Angle(float radian) {
        return radian * 180.0f / Math.PI;
    }
}
