/*
 * Shows a single event's ranking page and adds a dropdown menu that opens the tee-time and
 * statistics screens for the same event. onCreate shows a one-time guide overlay and logs two
 * analytics events. It then takes the event uuid from the intent extra or, when launched from a
 * link, from the uri's uuid query parameter. The uuid is kept in a field so the menu built in
 * initDrawerLayout can pass it on. Share taps read a Share object from the tapped view's tag.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.example.zhouwei.library.CustomPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventSingleRankingActivity extends StatActivity {
    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_TITLE = "title";
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_single_ranking);
        // Runs after setContentView so the android.R.id.content frame already holds the page when
        // the overlay is added on top of it.
        guideControl();
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        // Counts one "events" occurrence tagged with this page name, then logs the separate
        // "tournament_living" event.
        MobclickAgent.onEventValue(this, "events", map, 1);
        MobclickAgent.onEvent(this, "tournament_living");
        // Makes the menu icon accept taps; onClick opens the dropdown when R.id.image_menu is
        // tapped.
        findViewById(R.id.image_menu).setClickable(true);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // A link uri takes priority over the extra. A non-empty uuid query parameter is passed
        // through StringUtil.decode and replaces the value read above. An empty or missing
        // parameter keeps the extra, which may itself be null.
        if(getIntent().getData()!=null){
            String uid = getIntent().getData().getQueryParameter(INTENT_UUID);
            if(!TextUtils.isEmpty(uid))
                uuid = StringUtil.decode(uid, 8);
        }
        String title = getIntent().getStringExtra(INTENT_TITLE);
        // Only a non-empty title extra replaces the screen title; otherwise the activity's own
        // title stays.
        if(!TextUtils.isEmpty(title))
            setTitle(title);

    }

    /**
     * Shows the guide image once per activity class. The flag is kept in this activity's private
     * preferences under the class's canonical name. It is written only when the user taps the
     * overlay, so leaving without tapping shows the guide again next time.
     */
    private void guideControl(){
        final SharedPreferences mPreferences = getPreferences(MODE_PRIVATE);
        if (mPreferences.getBoolean(getClass().getCanonicalName(), false)) {
            return;
        }
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // outRect.top is where the visible window area starts, below a shown status bar. The image
        // fills the screen height from there; for example, a 1920px screen with top 72 gives a
        // 1848px-tall image.
        int top = outRect.top;
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.matchinfoguide);
        imageView.setTop(top);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this) - top));
        final FrameLayout layout = ((FrameLayout)findViewById(android.R.id.content));
        layout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping removes the overlay and sets the flag, so guideControl returns early on
                // later launches.
                layout.removeView(imageView);
                mPreferences.edit().putBoolean(EventSingleRankingActivity.this.getClass().getCanonicalName(), true).apply();
            }
        });
    }

    /**
     * The base onClick runs first. The menu icon opens the popup. The share icon shares the Share
     * object found in its tag, logging a "排行榜" share event first, or shows a toast when no tag is
     * set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();

        if (viewId == R.id.image_menu) {//menu
            initDrawerLayout(v);
        }else if(viewId == R.id.image_share){
            Share share = null;
            if(v.getTag() != null){
                share = (Share) v.getTag();
                Map<String,String> map = new HashMap<String, String>();
                map.put("share","排行榜");
                MobclickAgent.onEventValue(this, "events", map, 1);
                ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
            }else{
                ToastUtil.show("该赛事暂无分享内容");
                return;
            }
        }
    }

    /**
     * Builds and shows a new dropdown under the anchor on each call and stores it in
     * mCustomPopWindow. Each item dismisses the popup before starting its screen with the current
     * uuid.
     */
    private void initDrawerLayout(View anchor){
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_event_rank, null);
        contentView.findViewById(R.id.tv_popup_teetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
                Intent intent = new Intent(EventSingleRankingActivity.this, SingleTeetimeActivity.class);
                intent.putExtra(SingleTeetimeActivity.INTENT_UUID, uuid);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.tv_popup_statistical).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
                Intent intent = new Intent(EventSingleRankingActivity.this, StatisticalActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
            }
        });

        // The field is assigned after the item listeners are attached. They read it only when
        // tapped, and by then showAsDropDown has returned and the field is set.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create()
                .showAsDropDown(anchor);
    }

    /**
     * The most recently shown menu popup, kept so that its item clicks can dismiss it.
     */
    private CustomPopWindow mCustomPopWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "赛事_赛事直击";
    }
}
