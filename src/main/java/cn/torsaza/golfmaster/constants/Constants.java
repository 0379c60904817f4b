package cn.torsaza.golfmaster.constants;

/**
 * 运行时由服务器给出的第三方配置
 */
public class Constants {

    /**
     * 微信开放平台的 AppID，微信支付下单时由服务器返回
     */
    public static String APP_ID;

    /**
     * 融云客服 ID，由服务器返回
     */
    public static String RONGCLOUD_SERVER_KEY;
}
