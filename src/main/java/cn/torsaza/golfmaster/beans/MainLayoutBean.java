package cn.torsaza.golfmaster.beans;

/**
 * 旧版首页（/v1）的模块布局，与 MainBean.LayoutsBean 相同
 */
public class MainLayoutBean extends MainBean.LayoutsBean {
}
