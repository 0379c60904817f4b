package cn.torsaza.golfmaster;

/**
 * 个推推送服务：交给 PushManager.initialize，由个推 SDK 启动并保持推送连接
 */
public class PushService extends com.igexin.sdk.PushService {
}
