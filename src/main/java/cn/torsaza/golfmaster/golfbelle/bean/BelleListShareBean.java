/*
 * Reuses Share unchanged and adds only its own serialVersionUID for sharing the beauty list.
 */
package cn.torsaza.golfmaster.golfbelle.bean;

import cn.torsaza.golfmaster.beans.Share;

/**
 * 美女评选列表的分享内容：与 Share 相同（标题、摘要、图片和链接）
 */
public class BelleListShareBean extends Share {
    private static final long serialVersionUID = 1L;
}
