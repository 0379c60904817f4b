package cn.torsaza.golfmaster.beans;

/**
 * EventBus 事件，code 见 EventCode
 *
 * @param <T> 事件携带的数据类型
 */
public class Event<T> {
    /**
     * Receivers compare this with the EventCode values.
     */
    private int code;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
