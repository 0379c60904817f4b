/*
 * Scorecard page for a past match. It overrides two hooks of SingleScoreCardFragment so that a
 * header with the player's name and photo is inflated and then filled from a UserScoreboardEntity.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.listener.SingleScoreCardListener;

import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * Suppresses lint's ValidFragment check, which flags fragments with a constructor that takes
 * arguments, as this one does.
 */
@SuppressLint("ValidFragment")
public class HistorySingleScoreCardFragment extends SingleScoreCardFragment {
    private TextView tv_name;
    private ImageView iv_photo;

    public HistorySingleScoreCardFragment(String uuid, SingleScoreCardListener singleScoreCardListener) {
        super(uuid, singleScoreCardListener);
    }

    @Override
    public View initHeaderView() {
        // Fills tv_name and iv_photo, which refreshData uses, so this must run before refreshData.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_match_single_scorecard_history, null);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        iv_photo = (ImageView) headView.findViewById(R.id.iv_photo);
        return headView;
    }

    @Override
    public void refreshData(UserScoreboardEntity playerEntity) {
        tv_name.setText(playerEntity.getName());

        // The photo is requested only when an image address exists, with image_default_user passed
        // to the loader as its default image.
        if (!TextUtils.isEmpty(playerEntity.getImage())) {
            GlideImageLoader.create(iv_photo)
                    .loadImage(playerEntity.getImage(), R.drawable.image_default_user);
        }
    }
}
