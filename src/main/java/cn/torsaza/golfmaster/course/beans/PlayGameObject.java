package cn.torsaza.golfmaster.course.beans;

/**
 * 打球时的设置
 */
public class PlayGameObject {

    /**
     * 距离单位：0 码，1 米
     */
    public static int shortDistanceIndex = 0;
}
