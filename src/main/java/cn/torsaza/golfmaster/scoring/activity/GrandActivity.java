/*
 * Shows a highlights page for the player named in the launching intent's data URI, and adds a menu
 * button only when that player id is found. The button opens a popup anchored under it with share
 * and modify entries. Modify starts ModifyGrandActivity for a result, and a RESULT_OK answer
 * reloads the WebView with id content. The request code comes from RequestCodeUtil keyed by
 * ModifyGrandActivity.class on both the launching and the receiving side, so the two calls must
 * keep using the same key.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.example.zhouwei.library.CustomPopWindow;

/**
 * 花絮
 */

public class GrandActivity extends ActivitiesActivity
{
    //弹出的PopWindow
    private CustomPopWindow mCustomPopWindow;

    /**
     * Decoded player id from the URI. It stays null when the URI is absent, has another scheme or
     * lacks the query parameter, and the menu button is then hidden.
     */
    private String player_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvTitle =findViewById(R.id.tv_title);
        tvTitle.setText("花絮页");

        ImageView phone=findViewById(R.id.image_phone);
        if(getIntent().getData()!=null) {
            Uri data = getIntent().getData();
            if (data != null && data.getScheme().equals(getString(R.string.scheme)) && !StringUtil.isNullOrEmpty(data.getQueryParameter("player_uuid"))) {
                player_uuid = data.getQueryParameter("player_uuid");
                // The raw query value is passed through StringUtil.decode with argument 8 before
                // use, and the decoded form is what gets sent on to ModifyGrandActivity.
                player_uuid=StringUtil.decode(player_uuid, 8);
            }
        }
        if (TextUtils.isEmpty(player_uuid))
            phone.setVisibility(View.GONE);
        else
        {
            phone.setVisibility(View.VISIBLE);
            phone.setImageResource(R.drawable.btn_headlines_menu_selector);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is ignored, so any call to setContentView on this activity installs
        // activity_grand.
        super.setContentView(R.layout.activity_grand);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.image_phone){
            initSortPopup(view);
        }
    }

    private void initSortPopup(View view){
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_title_window, null);
        contentView.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
                // Dismisses the popup first, then simulates a tap on the page's existing share
                // button so that button's own click handling runs unchanged.
                findViewById(R.id.ibtn_share).performClick();
            }
        });
        contentView.findViewById(R.id.layout_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();

               Intent intent=new Intent(GrandActivity.this,ModifyGrandActivity.class);
               intent.putExtra(ModifyGrandActivity.INTENT_PLAYER_UUID,player_uuid);
               startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ModifyGrandActivity.class));
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });

        int[] location=new int[2];
        view.getLocationOnScreen(location);
        // Height from just below the anchor to the screen bottom. For example, a screen of 1920
        // with the anchor top at 60 and an anchor height of 120 gives 1740, so the popup fills the
        // rest of the screen under the anchor.
        int heihgt = ScreenUtil.getScreenHeight(this)-location[1]-view.getHeight();

        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,heihgt)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create()
                .showAsDropDown(view);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== RequestCodeUtil.getInstance().obtainRequestCode(ModifyGrandActivity.class))
            if (resultCode==RESULT_OK)
                ((WebView)findViewById(R.id.content)).reload();
    }
}
