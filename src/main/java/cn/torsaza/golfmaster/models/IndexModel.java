package cn.torsaza.golfmaster.models;

import android.content.Context;
import android.text.TextUtils;

import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.master.util.utils.AppUtils;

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
}
