/*
 * Runs the vote home screen: a banner fragment, a share button, and tiles that open vote web pages
 * in ActivitiesActivity. onCreate logs an analytics event, inflates the layout and pushes the
 * cached banner list through onSucceed, and each onResume requests a fresh banner list and share
 * info. Every reply returns to the same onSucceed and onFailed, which route it by type string.
 * "share" is the background prefetch, "shareInfo" is a fetch the user is waiting on, and any other
 * type is handled as the banner list. shareInfo and shareDialog carry share state between the
 * prefetch, the button and the replies.
 */
package cn.torsaza.golfmaster.golfvote.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.golfvote.bean.VoteType;
import cn.torsaza.golfmaster.golfvote.fragment.BannersFragment;
import cn.torsaza.golfmaster.golfvote.model.GolfVoteModel;
import cn.torsaza.golfmaster.models.IndexModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Needed for the unchecked cast of the reply Object to ArrayList<BannerBean> in onSucceed.
 */
@SuppressWarnings("unchecked")
public class VoteActivity extends StatActivity implements View.OnClickListener, OnSucceedListener, OnFailedListener {
    
    /**
     * Stays null until a share reply succeeds and is reset to null on failure; while null, the
     * share button fetches before sharing.
     */
    private Share shareInfo = null;
    /**
     * Non-null and showing only while the user waits on a "shareInfo" request; onSucceed checks
     * this to decide whether to open the share sheet.
     */
    private Dialog shareDialog;
    /**
     * These three tags route replies in onSucceed and onFailed, so each must stay distinct.
     */
    private final String TAG_SHARE = "share";
    private final String TAG_BANNER = "banner";
    private final String TAG_SHARE_INFO = "shareInfo";
    private BannersFragment bannerFragment;

    private String cacheBannerString;
    /**
     * Index 3 holds a %1$s placeholder filled with a VoteType category by String.format; the other
     * three are opened as they stand.
     */
    private final String[] golfVoteUrls = {"http://home" + NetworkConstant.BASE_VERSION + "votehub.example/judge/format/previous",
            "http://home" + NetworkConstant.BASE_VERSION + "votehub.example/judge/judges/mobile_index",
            "http://home" + NetworkConstant.BASE_VERSION + "votehub.example/judge/format/format_arrange",
            "http://home" + NetworkConstant.BASE_VERSION + "votehub.example/judge/2014_2015/rankings_top_100?category=%1$s", };

    private FrameLayout fl_layout;
    private ImageButton ibtn_share;
    /**
     * A null share object shows a toast instead of the share sheet, so a reply with no body still
     * gives feedback.
     */
    private void initShareData(Share shareInfo) {
        if (shareInfo == null) {
            ToastUtil.show(R.string.tip_no_share);
        }else {
            ShareSDKUtil.showShare(this, shareInfo.getTitle(), shareInfo.getSummary(), shareInfo.getImage(),shareInfo.getUrl());
        }
        
    }
    
    /**
     * Also sent as the "page" value of the analytics event in onCreate.
     */
    @Override
    public String getPageName() {
        return "佰佳投票_球场介绍";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "courses", map, 1);
        setContentView(R.layout.activity_vote);
        initView();
        // 加载缓存
        onSucceed(null, false, IndexModel.getvoteBannerListCache());
    }

    private void initView() {
        fl_layout  = (FrameLayout) findViewById(R.id.fl_layout);
        // The back arrow is hidden on this screen.
        findViewById(R.id.image_back).setVisibility(View.GONE);
        ibtn_share = (ImageButton)findViewById(R.id.ibtn_share);
        ibtn_share.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // With no prefetched share info, show a progress dialog and fetch under
                // "shareInfo"; that reply dismisses the dialog and opens the share sheet.
                if (shareInfo == null) {
                    shareDialog = DialogUtil.createProgressDialog(VoteActivity.this);
                    shareDialog.show();
                    // 请求动态数据并刷新
                    refreshShare();
                }else {
                    initShareData(shareInfo);
                }
            }
        });
        bannerFragment = (BannersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_vote_banner);
        // Backdrop image whose drawable switches on whether the banner list has items.
        voteEmptyView = (ImageView) findViewById(R.id.voteEmptyView);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求动态数据并刷新
        refreshBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the "banner" tag is cancelled here.
        VolleyHelper.cancelRequest(TAG_BANNER);
    }

    private ImageView voteEmptyView;
    /**
     * Tiles are matched by view id. The first three open fixed pages, and the others fill the %1$s
     * in golfVoteUrls[3] with a VoteType category. For vote_club, String.format puts
     * VoteType.top_ten_club.type after "category=".
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        Map<String, String> map;
        switch (view.getId()) {
        case R.id.image_back:
            onBackPressed();
            break;
        case R.id.layout_Review:
            if (golfVoteUrls[0] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", golfVoteUrls[0]);
                startActivity(intent);
            }
            break;
        case R.id.layout_Panelists:
            if (golfVoteUrls[1] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", golfVoteUrls[1]);
                startActivity(intent);
            }
            break;
        case R.id.layout_RatingInstruction:
            if (golfVoteUrls[2] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", golfVoteUrls[2]);
                startActivity(intent);
            }
            break;
        case R.id.vote_court:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.new_course.type));
                startActivity(intent);
            }
            // The analytics map names the chosen tile in Chinese, under the same "courses" event
            // as the page view.
            map = new HashMap<String, String>();
            map.put("page", "新球场");
            MobclickAgent.onEventValue(this, "courses", map, 1);
            break;
        case R.id.vote_nice_court:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.pokka_course.type));
                startActivity(intent);
                map = new HashMap<String, String>();
                map.put("page", "百佳球场");
                MobclickAgent.onEventValue(this, "courses", map, 1);
            }
            break;
        case R.id.vote_club:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.top_ten_club.type));
                startActivity(intent);
                map = new HashMap<String, String>();
                map.put("page", "俱乐部");
                MobclickAgent.onEventValue(this, "courses", map, 1);
            }
            break;
        case R.id.vote_vacation:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.top_ten_resort.type));
                startActivity(intent);
                map = new HashMap<String, String>();
                map.put("page", "度假村");
                MobclickAgent.onEventValue(this, "courses", map, 1);
            }
            break;
        case R.id.vote_community:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.top_ten_community.type));
                startActivity(intent);
                map = new HashMap<String, String>();
                map.put("page", "社区");
                MobclickAgent.onEventValue(this, "courses", map, 1);
            }
            break;
        case R.id.vote_training:
            if (golfVoteUrls[3] != null) {
                intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", String.format(golfVoteUrls[3], VoteType.top_ten_practice.type));
                startActivity(intent);
                map = new HashMap<String, String>();
                map.put("page", "练习场");
                MobclickAgent.onEventValue(this, "courses", map, 1);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 请求动态数据并刷新
     */
    private void refreshBanner() {
        // Two requests go out together: the banner list under "banner" and share info under
        // "share", each passing "index" as the page key.
        ResponseHandler mHandler = new ResponseHandler(TAG_BANNER);
        mHandler.setOnSucceedListener(this);
        mHandler.setOnFailedListener(this);
        IndexModel.voteBannerList(mHandler);

        ResponseHandler shareHandler = new ResponseHandler(TAG_SHARE);
        shareHandler.setOnSucceedListener(this);
        shareHandler.setOnFailedListener(this);
        // This background reply only stores shareInfo, so a later tap on share can open the sheet
        // at once.
        GolfVoteModel.startSyncVoteShareInfo(shareHandler, "index"); 
    }

    private void refreshShare() {
        // A separate tag makes this reply close the progress dialog and open the share sheet,
        // unlike the quiet "share" prefetch.
        ResponseHandler shareHandler = new ResponseHandler(TAG_SHARE_INFO);
        shareHandler.setOnSucceedListener(this);
        shareHandler.setOnFailedListener(this);
        GolfVoteModel.startSyncVoteShareInfo(shareHandler, "index");
    }
    
    /**
     * A failed prefetch only clears shareInfo, so the next tap fetches again. A failed user fetch
     * also dismisses the dialog and shows a server-error toast. A failed banner request leaves the
     * shown banners as they are.
     */
    @Override
    public void onFailed(String type, int statusCode, Object obj) {
        if (TAG_SHARE.equals(type)) {
            shareInfo = null;
        } else if (TAG_SHARE_INFO.equals(type)) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            shareInfo = null;
            ToastUtil.show(R.string.servererrortips);
        }
        
    }

    @Override
    public void onSucceed(String type, boolean fromCache, Object obj) {
        if (TAG_SHARE.equals(type)) {
            shareInfo = (Share) obj;
        } else if (TAG_SHARE_INFO.equals(type)) {
            shareInfo = (Share) obj;
            // The share sheet opens only if the dialog is still showing. Once it is gone, the info
            // is just stored, and a null obj leads initShareData to show its toast.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
                initShareData(shareInfo);
            }
        } else {
            // Cache replies and null lists are skipped, so the current banners stay. onCreate
            // reaches this branch with fromCache false so its cached list is not dropped.
            if (obj == null || fromCache) {
                return;
            }
            ArrayList<BannerBean> datas = (ArrayList<BannerBean>) obj;
            // An empty list is passed on too, and then the default image is shown.
            bannerFragment.refreshData(datas);
            if (datas !=null && datas.size()>0) {
                voteEmptyView.setImageResource(R.drawable.bg_vote_banner_top);
            }else {
                voteEmptyView.setImageResource(R.drawable.image_vote_banner_default);
            }
        }
    }
}
