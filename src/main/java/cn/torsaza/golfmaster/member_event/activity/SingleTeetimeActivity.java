/*
 * Shows an event's tee-time page from a fixed layout and handles its share button. A share tap
 * reads a Share object from the tapped view's tag. When one is present, it logs an "events" count
 * tagged "出发时间" and opens the share dialog. When none is present, it shows a toast instead.
 * getPageName gives this page's name to the StatActivity base.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import com.example.zhouwei.library.CustomPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 赛事出发时间
 */
public class SingleTeetimeActivity extends StatActivity {

    /**
     * Extra key EventSingleRankingActivity uses when it passes the event uuid to this screen.
     */
    public static final String INTENT_UUID = "uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_single_teetime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if(viewId == R.id.image_share){
            Share share = null;
            if(v.getTag() != null){
                share = (Share) v.getTag();
                Map<String,String> map = new HashMap<String, String>();
                map.put("share","出发时间");
                MobclickAgent.onEventValue(this, "events", map, 1);
                ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
            }else{
                ToastUtil.show("该赛事暂无分享内容");
                return;
            }
        }
    }

    private CustomPopWindow mCustomPopWindow;



    @Override
    public String getPageName() {
        return "赛事_出发时间";
    }
}
