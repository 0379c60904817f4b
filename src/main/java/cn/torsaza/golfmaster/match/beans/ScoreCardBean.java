/*
 * Holds no fields or methods of its own, only a nested constant holder.
 */
package cn.torsaza.golfmaster.match.beans;

public class ScoreCardBean {

    // 请求选手成绩卡时使用的参数名
    public class RequestParam {
        public static final String COMPETITOR_UUID = "competitor_uuid";
    }

}
