/*
 * Shows the overview of one match-play tee time: the round format, a flag image, the result text,
 * up to two players per side, and colours chosen by which side won. onActivityCreated finds the
 * views and takes the tee uuid from the host activity's intent. Because onActivityCreated runs
 * before onStart, the uuid is already set when onStart calls refresh. refresh requests the
 * overview and turns on the host's refresh indicator when the host is a MatchPlayInfoActivity. The
 * callback turns that indicator off again on both error and success, and refreshViewData fills the
 * views. onStop cancels the requests tagged with this fragment.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayOverviewBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class MatchPlayOverviewFragment extends StatFragment {

    private TextView tv_round_format, tv_home_p1_name, tv_home_p2_name, tv_result,
            tv_guest_p1_name, tv_guest_p2_name;

    private LinearLayout ly_home, ly_result, ly_guest,
            ly_home_p1, ly_home_p2, ly_guest_p1, ly_guest_p2;

    private ImageView iv_home_p1, iv_home_p2, iv_flag, iv_guest_p1, iv_guest_p2;

    /**
     * The tee uuid taken from the activity intent's "uuid" extra; while it is null, refresh does
     * nothing.
     */
    private String uuid;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the layout's root get no
        // container to apply them.
        return inflater.inflate(R.layout.match_play_game_overview_fragment, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start reloads the overview each time the screen comes back into
        // view.
        refresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // No view means there is nothing to bind, and uuid then stays null, so refresh also
        // becomes a no-op.
        if (getView() == null) {
            return;
        }

        tv_round_format = (TextView) getView().findViewById(R.id.tv_round_format);
        ly_home = (LinearLayout) getView().findViewById(R.id.ly_home);
        ly_result = (LinearLayout) getView().findViewById(R.id.ly_result);
        ly_guest = (LinearLayout) getView().findViewById(R.id.ly_guest);

        ly_home_p1 = (LinearLayout) getView().findViewById(R.id.ly_home_p1);
        ly_home_p2 = (LinearLayout) getView().findViewById(R.id.ly_home_p2);
        ly_guest_p1 = (LinearLayout) getView().findViewById(R.id.ly_guest_p1);
        ly_guest_p2 = (LinearLayout) getView().findViewById(R.id.ly_guest_p2);

        iv_home_p1 = (ImageView) getView().findViewById(R.id.iv_home_p1);
        iv_home_p2 = (ImageView) getView().findViewById(R.id.iv_home_p2);
        iv_flag = (ImageView) getView().findViewById(R.id.iv_flag);
        iv_guest_p1 = (ImageView) getView().findViewById(R.id.iv_guest_p1);
        iv_guest_p2 = (ImageView) getView().findViewById(R.id.iv_guest_p2);

        tv_home_p1_name = (TextView) getView().findViewById(R.id.tv_home_p1_name);
        tv_home_p2_name = (TextView) getView().findViewById(R.id.tv_home_p2_name);
        tv_result = (TextView) getView().findViewById(R.id.tv_result);
        tv_guest_p1_name = (TextView) getView().findViewById(R.id.tv_guest_p1_name);
        tv_guest_p2_name = (TextView) getView().findViewById(R.id.tv_guest_p2_name);

        // The uuid is read from the activity's intent, not from fragment arguments, so the host
        // activity must carry it.
        uuid = getActivity().getIntent().getStringExtra("uuid");
    }

    public void refresh() {
        if (uuid == null) {
            return;
        }

        // The tee is identified by "tee_uuid", and "language" takes the current locale so the text
        // comes back localized.
        OkGo.<BaseResponse<MatchPlayOverviewBean>>get(
                NetworkConstant.API_URL + "/v10/tournament/tee_times/overview.json")//
                .tag(this)//
                .params("tee_uuid", uuid)//
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())// 语言设置
                .execute(new JsonCallback<BaseResponse<MatchPlayOverviewBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<MatchPlayOverviewBean>> response) {
                        refreshViewData(response.body().data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // On failure the indicator is switched off and the views keep whatever
                        // they showed before.
                        if (getActivity() instanceof MatchPlayInfoActivity) {
                            ((MatchPlayInfoActivity) getActivity()).switchRefreshView(false);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
        // The indicator is switched on right after the request is started; one of the callbacks
        // later switches it off.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).switchRefreshView(true);
        }
    }

    public void refreshViewData(MatchPlayOverviewBean overview) {
        // The indicator is switched off first, so it stops even when the response carries no data.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).switchRefreshView(false);
        }
        // With no overview, the views keep their previous contents, and the share data is not
        // updated either.
        if (overview == null) return;
        // Hands the overview's share data to the host activity, but only when the host is a
        // MatchPlayInfoActivity.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setShare(overview.getShare());
        }

        // round_format
        if (!StringUtil.isNullOrEmpty(overview.getRound_format())) {
            // Format codes map as follows: "1" and "single_stroke" both show single match, "2"
            // shows foursome, and "3" shows four-ball; any other code clears the text.
            switch (overview.getRound_format()) {
                case "1":
                    tv_round_format.setText(R.string.single_match);
                    break;
                case "2":
                    tv_round_format.setText(R.string.four_some);
                    break;
                case "3":
                    tv_round_format.setText(R.string.four_ball);
                    break;
                case "single_stroke":
                    tv_round_format.setText(R.string.single_match);
                    break;
                default:
                    tv_round_format.setText("");
                    break;
            }
        } else {
            tv_round_format.setText("");
        }

        // The image is loaded with the default match drawable as placeholder, and the flag is then
        // hidden when the image value is null or empty.
        GlideImageLoader.create(iv_flag).loadImage(overview.getImage(), R.drawable.bg_default_match);
        if (StringUtil.isNullOrEmpty(overview.getImage())) {
            iv_flag.setVisibility(View.GONE);
        } else {
            iv_flag.setVisibility(View.VISIBLE);
        }
        // The result text is set as received; colouring by winner happens further down.
        tv_result.setText(overview.getResult());

        // Slots follow the team size: 0 players hides both, 1 fills only the first, and 2 or more
        // fill the first two. For example, a home team of three shows indexes 0 and 1.
        if (overview.getHome_team().size() < 1) {
            ly_home_p1.setVisibility(View.GONE);
            ly_home_p2.setVisibility(View.GONE);
        } else {
            if (overview.getHome_team().size() < 2) {
                GlideImageLoader.create(iv_home_p1).loadImage(overview.getHome_team().get(0).getImage(), R.drawable.bg_default_match);
                tv_home_p1_name.setText(overview.getHome_team().get(0).getName());
                ly_home_p1.setVisibility(View.VISIBLE);
                ly_home_p2.setVisibility(View.GONE);
            } else {
                GlideImageLoader.create(iv_home_p1).loadImage(overview.getHome_team().get(0).getImage(), R.drawable.bg_default_match);
                tv_home_p1_name.setText(overview.getHome_team().get(0).getName());
                ly_home_p1.setVisibility(View.VISIBLE);

                GlideImageLoader.create(iv_home_p2).loadImage(overview.getHome_team().get(1).getImage(), R.drawable.bg_default_match);
                tv_home_p2_name.setText(overview.getHome_team().get(1).getName());
                ly_home_p2.setVisibility(View.VISIBLE);
            }
        }

        // The guest side uses the same size rules as the home side above.
        if (overview.getGuest_team().size() < 1) {
            ly_guest_p1.setVisibility(View.GONE);
            ly_guest_p2.setVisibility(View.GONE);
        } else {
            if (overview.getGuest_team().size() < 2) {
                GlideImageLoader.create(iv_guest_p1).loadImage(overview.getGuest_team().get(0).getImage(), R.drawable.bg_default_match);
                tv_guest_p1_name.setText(overview.getGuest_team().get(0).getName());
                ly_guest_p1.setVisibility(View.VISIBLE);
                ly_guest_p2.setVisibility(View.GONE);
            } else {
                GlideImageLoader.create(iv_guest_p1).loadImage(overview.getGuest_team().get(0).getImage(), R.drawable.bg_default_match);
                tv_guest_p1_name.setText(overview.getGuest_team().get(0).getName());
                ly_guest_p1.setVisibility(View.VISIBLE);

                GlideImageLoader.create(iv_guest_p2).loadImage(overview.getGuest_team().get(1).getImage(), R.drawable.bg_default_match);
                tv_guest_p2_name.setText(overview.getGuest_team().get(1).getName());
                ly_guest_p2.setVisibility(View.VISIBLE);
            }
        }

        // The winning side gets its coloured background, the result column gets the arrow drawable
        // for that side, and the winner's names and result are drawn in C0. On a draw all three
        // columns go to t00c and all text to C1. Any other tag changes nothing, so the colours
        // from the previous refresh remain.
        switch (overview.getResult_tag()) {
            // 0 平， 1 客胜 , -1 主胜
            case -1:
                ly_home.setBackgroundResource(R.color.home_court_color);
                ly_result.setBackgroundResource(R.drawable.mp_home_arraw);
                ly_guest.setBackgroundResource(R.color.t00c);

                tv_home_p1_name.setTextColor(getResources().getColor(R.color.C0));
                tv_home_p2_name.setTextColor(getResources().getColor(R.color.C0));
                tv_result.setTextColor(getResources().getColor(R.color.C0));
                tv_guest_p1_name.setTextColor(getResources().getColor(R.color.visiting_color));
                tv_guest_p2_name.setTextColor(getResources().getColor(R.color.visiting_color));
                break;
            // A draw clears the side colours and arrow so that none of the earlier winner
            // highlights remain.
            case 0:
                ly_home.setBackgroundResource(R.color.t00c);
                ly_result.setBackgroundResource(R.color.t00c);
                ly_guest.setBackgroundResource(R.color.t00c);

                tv_home_p1_name.setTextColor(getResources().getColor(R.color.C1));
                tv_home_p2_name.setTextColor(getResources().getColor(R.color.C1));
                tv_result.setTextColor(getResources().getColor(R.color.C1));
                tv_guest_p1_name.setTextColor(getResources().getColor(R.color.C1));
                tv_guest_p2_name.setTextColor(getResources().getColor(R.color.C1));
                break;
            // When the guests win, the home names are tinted with the home colour and the guest
            // names turn C0 on the guest background.
            case 1:
                ly_home.setBackgroundResource(R.color.t00c);
                ly_result.setBackgroundResource(R.drawable.mp_visiting_arraw);
                ly_guest.setBackgroundResource(R.color.visiting_color);

                tv_home_p1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                tv_home_p2_name.setTextColor(getResources().getColor(R.color.home_court_color));
                tv_result.setTextColor(getResources().getColor(R.color.C0));
                tv_guest_p1_name.setTextColor(getResources().getColor(R.color.C0));
                tv_guest_p2_name.setTextColor(getResources().getColor(R.color.C0));
                break;
        }

    }

    @Override
    public void onStop() {
        // Cancels any overview request still running when the fragment stops; onStart requests it
        // again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Returns the page name for the analytics that StatFragment reports.
        return "比洞赛_概览";
    }
}
