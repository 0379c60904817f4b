package cn.torsaza.golfmaster.beans;

/**
 * 服务器的应用信息
 */
public class ServerAppBean {
}
