package cn.torsaza.golfmaster.match.beans.pojo;

import cn.torsaza.golfmaster.match.beans.PostersMatchBean;
import cn.master.volley.models.pojo.Wrapper;

/**
 * Envelope carrying posters plus match sections for the match list screen.
 */
public class PostersMatchPojo extends Wrapper<PostersMatchBean> {
}
