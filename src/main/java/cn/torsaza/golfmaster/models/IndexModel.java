package cn.torsaza.golfmaster.models;

import android.content.Context;
import android.text.TextUtils;

import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.beans.POJO.BannerPojo;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.master.util.utils.AppUtils;
import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.util.ArrayList;

public class IndexModel {

    /**
     * 默认首页模块从下面的列表获取
     */
    public static ArrayList<MainBean.LayoutsBean> getDefaultMainLayoutBeans(Context context) {
        // Modules keep the order in which IndexKey declares them, and only the default-visible
        // ones are kept.
        ArrayList<MainBean.LayoutsBean> layoutsBeans = new ArrayList<>();
        String channel = AppUtils.readChannelFromApkMetaInfo(context);
        for (int i = 0; i < IndexKey.values().length; i++) {
            IndexKey indexKey = IndexKey.values()[i];
            // For the "Baidu" channel the tourism module is always left out, even if it is visible
            // by default; the emptiness check adds nothing beyond equals.
            if (!TextUtils.isEmpty(channel) && "Baidu".equals(channel) && indexKey == IndexKey.tourism) {
                // 百度渠道不显示旅游模块
            } else {
                if (indexKey.isDefaultVisiable()) {
                    MainBean.LayoutsBean layoutsBean = new MainBean.LayoutsBean();
                    layoutsBean.setKey(indexKey.getKey());
                    layoutsBeans.add(layoutsBean);
                }
            }
        }
        return layoutsBeans;
    }

    /**
     * 百佳评选页的轮播图，结果为 ArrayList&lt;BannerBean&gt;（misc）
     */
    public static void voteBannerList(ResponseHandler handler) {
        ResponseListener<ArrayList<BannerBean>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
        VolleyHelper.get(NetworkConstant.API_VOTE_BANNERS, true, listener, listener);
    }

    /**
     * 上次取到的百佳评选页轮播图，没有时为 null（misc）
     */
    public static ArrayList<BannerBean> getvoteBannerListCache() {
        return CacheHelper.getCache(NetworkConstant.API_VOTE_BANNERS, ResolveJsonHelper.resolveJson2POJO(BannerPojo.class));
    }
}
