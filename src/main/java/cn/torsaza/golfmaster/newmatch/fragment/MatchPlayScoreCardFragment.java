/*
 * Fetches a match-play scorecard for the match whose uuid comes from the host activity's intent,
 * and draws it as a header of player names plus one row per hole. onActivityCreated binds the
 * header views and builds the request handler. onStart calls refresh to send the request,
 * onSucceed passes the response to refreshViewData, and onFailed shows a toast. Both outcomes turn
 * off the loading state that refresh turned on in MatchPlayInfoActivity, when that is the host.
 * The round format string ("1", "2" or "3") decides how many name slots and score cells show and
 * how team entries map onto them.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayScoreCardBean;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;

public class MatchPlayScoreCardFragment extends StatFragment implements FailedListener, OnFailedListener {

    /**
     * Tag handed to the VolleyRequest created in onActivityCreated.
     */
    private static final String TAG_REFRESH_INFO = "refresh";

    /**
     * Header backgrounds for the four player slots; slots 3 and 4 show only for format "3", while
     * slots 1 and 2 take the height held in params.
     */
    private View bg_p1, bg_p2, bg_p3, bg_p4;
    /**
     * Container that receives one inflated row per hole; refreshViewData clears it before adding
     * rows.
     */
    private LinearLayout content_score;

    /**
     * Screen metrics filled in onActivityCreated and used to turn dp sizes into pixels for params.
     */
    private DisplayMetrics metrice;
    /**
     * Rebuilt on every refreshViewData and shared by header backgrounds 1 and 2 and by each row's
     * first two backgrounds, so all of them get the same height.
     */
    private LinearLayout.LayoutParams params;

    private TextView tv_round_format, tv_player_1_name, tv_player_2_name, tv_player_3_name, tv_player_4_name;

    /**
     * Handler passed to MatchApi.getScoreCard, with this fragment registered as both of its
     * failure listeners.
     */
    private VolleyRequest infoHandler;
    /**
     * Read from the intent extra "uuid"; while it is null, refresh sends nothing.
     */
    private String uuid;//调用哪个比赛的接口

    /**
     * Overrides StatFragment's page name with this screen's title.
     */
    @Override
    public String getPageName() {
        return "比洞赛_概览";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only when onCreateView produced a view; otherwise uuid stays null and refresh
        // does nothing.
        if (getView() != null) {
            metrice = new DisplayMetrics();
            // With a density of 2.0, the 40dp used later becomes 80 pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrice);

            tv_round_format = (TextView) getView().findViewById(R.id.tv_round_format);
            tv_player_1_name = (TextView) getView().findViewById(R.id.tv_player_1_name);
            tv_player_2_name = (TextView) getView().findViewById(R.id.tv_player_2_name);
            tv_player_3_name = (TextView) getView().findViewById(R.id.tv_player_3_name);
            tv_player_4_name = (TextView) getView().findViewById(R.id.tv_player_4_name);
            bg_p1 = getView().findViewById(R.id.bg_p1);
            bg_p2 = getView().findViewById(R.id.bg_p2);
            bg_p3 = getView().findViewById(R.id.bg_p3);
            bg_p4 = getView().findViewById(R.id.bg_p4);

            content_score = (LinearLayout) getView().findViewById(R.id.content_score);
            // The handler must exist before onStart's refresh hands it to MatchApi;
            // onActivityCreated runs before onStart, so that order holds.
            infoHandler = new VolleyRequest(TAG_REFRESH_INFO);
            infoHandler.setFailedListener(this);
            infoHandler.setOnFailedListener(this);
            uuid = getActivity().getIntent().getStringExtra("uuid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.match_play_game_score_card_fragment, null);
    }

    @Override
    public void onFailed(String action, int code, @Nullable Object debug) {
        // A Wrapper carries a server message that is shown as it is; any other debug object, or
        // null, falls back to the generic server error text.
        if (debug != null && debug instanceof Wrapper) {
            ToastUtil.show(((Wrapper) debug).getTips());
        } else {
            ToastUtil.show(getString(R.string.servererrortips));
        }
        // Clears the loading state set by refresh, so a failed load does not leave the host
        // showing it.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setLoading(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches the scorecard again.
        refresh();
    }

    @Override
    public void onSucceed(String s, boolean b, @Nullable Object data) {
        // Treats the response as a MatchPlayScoreCardBean; a null only clears the loading state.
        refreshViewData((MatchPlayScoreCardBean) data);
    }

    public void refresh() {
        if (uuid != null) {
            // Sends the current locale's language code, such as "en" or "zh", along with the match
            // uuid.
            MatchApi.getScoreCard(infoHandler, uuid, getContext().getResources().getConfiguration().locale.getLanguage());
            // Loading is shown only after the request is handed off; refreshViewData or onFailed
            // turns it off.
            if (getActivity() instanceof MatchPlayInfoActivity) {
                ((MatchPlayInfoActivity) getActivity()).setLoading(true);
            }
        }
    }

    public void refreshViewData(MatchPlayScoreCardBean data) {
        // Loading is cleared before the null check, so an empty response still ends it.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setLoading(false);
        }
        if (data == null) {
            return;
        }

        // Share data goes to the host before any view is updated.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setShare(data.getShare());
        }
        /**
         * 选手1,2为子分组1选手，3，4为子分组2选手
         * 1赛制：显示选手1，2 ；隐藏选手3，4；隐藏背景分组3，4
         * 2赛制：显示选手1，2，3，4；隐藏背景分组3，4
         * 3赛制：显示选手1，2，3，4；显示选手3，4；显示背景分组3，4
         * **/
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrice));

        // An empty or null format skips every header change and leaves params at the 40dp built
        // just above. It also skips the score cells and row heights in the loop below.
        if (!TextUtils.isEmpty(data.getRound_format())) {
            // A switch on a String compares with equals, so only the exact values "1", "2" and "3"
            // match; anything else just blanks the format label.
            switch (data.getRound_format()) {
                case "1":
                    tv_round_format.setText(R.string.single_match);
                    // Single match: one player per team, so slots 3 and 4 and their backgrounds
                    // are hidden.
                    bg_p3.setVisibility(View.GONE);
                    bg_p4.setVisibility(View.GONE);

                    tv_player_3_name.setVisibility(View.GONE);
                    tv_player_4_name.setVisibility(View.GONE);

                    // The size guard means an empty team list leaves the slot's earlier text
                    // untouched instead of throwing.
                    if (data.getHome_team().size() > 0) {
                        tv_player_1_name.setText(data.getHome_team().get(0).getName());
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }
                    if (data.getGuest_team().size() > 0) {
                        tv_player_2_name.setText(data.getGuest_team().get(0).getName());
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }

                    break;
                case "2":
                    // Foursome: each team has one entry whose name holds two names joined by a
                    // comma. The guest pair fills slots 3 and 4, while backgrounds 3 and 4 stay
                    // hidden.
                    tv_round_format.setText(R.string.four_some);
                    bg_p3.setVisibility(View.GONE);
                    bg_p4.setVisibility(View.GONE);

                    tv_player_3_name.setVisibility(View.VISIBLE);
                    tv_player_4_name.setVisibility(View.VISIBLE);
                    // Doubles the background height to 80dp, for example 160 pixels at density
                    // 2.0, because each background then spans two name lines.
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrice);
                    // Splitting "A,B" gives ["A","B"], length 2, so A fills slot 1 and B fills
                    // slot 2; a name with no comma gives length 1 and sets nothing.
                    if (data.getHome_team().size() > 0 && data.getHome_team().get(0).getName().split(",").length > 1) {
                        tv_player_1_name.setText(data.getHome_team().get(0).getName().split(",")[0]);
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                        tv_player_2_name.setText(data.getHome_team().get(0).getName().split(",")[1]);
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }
                    if (data.getGuest_team().size() > 0 && data.getGuest_team().get(0).getName().split(",").length > 1) {
                        tv_player_3_name.setText(data.getGuest_team().get(0).getName().split(",")[0]);
                        tv_player_3_name.setTextColor(getResources().getColor(R.color.visiting_color));
                        tv_player_4_name.setText(data.getGuest_team().get(0).getName().split(",")[1]);
                        tv_player_4_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }
                    break;
                case "3":
                    // Fourball: each team has two entries, with home in slots 1 and 2 and guest in
                    // slots 3 and 4; all four backgrounds are shown.
                    tv_round_format.setText(R.string.four_ball);
                    bg_p3.setVisibility(View.VISIBLE);
                    bg_p4.setVisibility(View.VISIBLE);

                    tv_player_3_name.setVisibility(View.VISIBLE);
                    tv_player_4_name.setVisibility(View.VISIBLE);

                    // Needs at least two entries; a team with only one leaves both of its slots
                    // unchanged.
                    if (data.getHome_team().size() > 1) {
                        tv_player_1_name.setText(data.getHome_team().get(0).getName());
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                        tv_player_2_name.setText(data.getHome_team().get(1).getName());
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }
                    if (data.getGuest_team().size() > 1) {
                        tv_player_3_name.setText(data.getGuest_team().get(0).getName());
                        tv_player_3_name.setTextColor(getResources().getColor(R.color.visiting_color));
                        tv_player_4_name.setText(data.getGuest_team().get(1).getName());
                        tv_player_4_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }
                    break;
                default:
                    // An unknown format blanks the label; name slots and visibilities keep their
                    // earlier values.
                    tv_round_format.setText("");
                    break;
            }
        }

        // Header backgrounds 1 and 2 take the height chosen for the format: 80dp for "2",
        // otherwise 40dp.
        bg_p1.setLayoutParams(params);
        bg_p2.setLayoutParams(params);

        // Clears rows from an earlier refresh, so each call shows exactly one row per par entry.
        content_score.removeAllViews();
        // The row count comes from par. Progress, color_display and every stroke list below are
        // read at the same index i, so each must hold at least as many entries as par.
        for (int i = 0; i < data.getPar().size(); i++) {
            // Each row is a freshly inflated view, so highlight colours from an earlier refresh
            // never carry over.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.match_play_game_score_card_item, null);
            // Groups this row's views for the current iteration only; nothing keeps it afterwards.
            ColumnView cv = new ColumnView();

            cv.tv_hole = (TextView) v.findViewById(R.id.tv_hole);
            cv.tv_par = (TextView) v.findViewById(R.id.tv_par);

            cv.tv_player_1_score = (TextView) v.findViewById(R.id.tv_player_1_score);
            cv.tv_player_2_score = (TextView) v.findViewById(R.id.tv_player_2_score);
            cv.tv_player_3_score = (TextView) v.findViewById(R.id.tv_player_3_score);
            cv.tv_player_4_score = (TextView) v.findViewById(R.id.tv_player_4_score);
            cv.bg_p1 = v.findViewById(R.id.mp_p1_bg);
            cv.bg_p2 = v.findViewById(R.id.mp_p2_bg);

            cv.tv_status = (TextView) v.findViewById(R.id.tv_status);
            cv.iv_flag = (NetworkImageView) v.findViewById(R.id.iv_flag);

            // A null par becomes an empty label; a par of 4 shows "4".
            cv.tv_par.setText(String.valueOf(data.getPar().get(i) == null ? "" : data.getPar().get(i)));
            // Holes are numbered from 1, so index 0 shows "1".
            cv.tv_hole.setText(String.valueOf(i + 1));
            cv.tv_status.setText(data.getProgress().get(i).getResult());
            // The flag image loads from the progress entry's URL through the shared image loader.
            cv.iv_flag.setImageUrl(data.getProgress().get(i).getImage(), ImageLoaderHelper.getImageLoader());

            // 杆数 -2 显示为 "C"，-3 显示为 "W"
            if (!TextUtils.isEmpty(data.getRound_format())) {
                // The format is read again for each row, so the row's score cells follow the same
                // layout as the header.
                switch (data.getRound_format()) {
                    case "1":
                        if (data.getHome_team().size() > 0) {
                            if (data.getHome_team().get(0).getStroke().get(i) != null) {
                                // Trace: a stroke of 5 shows "5", -2 shows "C" and -3 shows "W"; a
                                // null stroke leaves the cell as inflated.
                                cv.tv_player_1_score.setText(String.valueOf(data.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : data.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : data.getHome_team().get(0).getStroke().get(i)));
                            }
                        }
                        if (data.getGuest_team().size() > 0) {
                            if (data.getGuest_team().get(0).getStroke().get(i) != null) {
                                cv.tv_player_2_score.setText(String.valueOf(data.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : data.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : data.getGuest_team().get(0).getStroke().get(i)));
                            }
                        }
                        // Per-hole colour code: 1 highlights the home cell, -1 the guest cell, and
                        // 0 or any other value leaves both cells as inflated.
                        if (data.getColor_display().get(i) != null) {
                            switch (data.getColor_display().get(i)) {
                                case 1:
                                    //1：主队选手分数高亮，背景颜色为home_court_color
                                    cv.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                    cv.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                    cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                    cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case -1:
                                    // On a guest lead, the guest cell takes visiting_color with C0
                                    // text and the home cell is set to t00c with C1 text,
                                    // mirroring case 1.
                                    cv.tv_player_2_score.setBackgroundResource(R.color.visiting_color);
                                    cv.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                    cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                    cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case 0:
                                    break;
                            }
                        }
                        cv.tv_player_3_score.setVisibility(View.GONE);
                        cv.tv_player_3_score.setVisibility(View.GONE);
                        break;
                    case "2":
                        // Format "2" reads the same single entry per team as format "1", so each
                        // pair's stroke goes into cells 1 and 2.
                        if (data.getHome_team().size() > 0) {
                            if (data.getHome_team().get(0).getStroke().get(i) != null) {
                                cv.tv_player_1_score.setText(String.valueOf(data.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : data.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : data.getHome_team().get(0).getStroke().get(i)));
                            }
                        }
                        if (data.getGuest_team().size() > 0) {
                            if (data.getGuest_team().get(0).getStroke().get(i) != null) {
                                cv.tv_player_2_score.setText(String.valueOf(data.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : data.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : data.getGuest_team().get(0).getStroke().get(i)));
                            }
                        }
                        if (data.getColor_display().get(i) != null) {
                            switch (data.getColor_display().get(i)) {
                                case 1:
                                    //1：主队选手分数高亮，背景颜色为home_court_color
                                    cv.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                    cv.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                    cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                    cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case -1:
                                    cv.tv_player_2_score.setBackgroundResource(R.color.visiting_color);
                                    cv.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                    cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                    cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case 0:
                                    break;
                            }
                        }
                        cv.tv_player_3_score.setVisibility(View.GONE);
                        cv.tv_player_3_score.setVisibility(View.GONE);
                        break;
                    case "3":
                        cv.tv_player_3_score.setVisibility(View.VISIBLE);
                        cv.tv_player_3_score.setVisibility(View.VISIBLE);

                        // The two home players' strokes come from entries 0 and 1 and go into
                        // cells 1 and 2.
                        if (data.getHome_team().size() > 1) {
                            if (data.getHome_team().get(0).getStroke().get(i) != null) {
                                cv.tv_player_1_score.setText(String.valueOf(data.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : data.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : data.getHome_team().get(0).getStroke().get(i)));
                            }
                            if (data.getHome_team().get(1).getStroke().get(i) != null) {
                                cv.tv_player_2_score.setText(String.valueOf(data.getHome_team().get(1).getStroke().get(i) == -2 ? "C" : data.getHome_team().get(1).getStroke().get(i) == -3 ? "W" : data.getHome_team().get(1).getStroke().get(i)));
                            }
                        }
                        // Guest strokes go into cells 3 and 4; this block also requires the first
                        // guest stroke for the hole to be non-null.
                        if (data.getGuest_team().size() > 1 && data.getGuest_team().get(0).getStroke().get(i) != null) {
                            if (data.getGuest_team().get(0).getStroke().get(i) != null) {
                                cv.tv_player_3_score.setText(String.valueOf(data.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : data.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : data.getGuest_team().get(0).getStroke().get(i)));
                            }
                            if (data.getGuest_team().get(1).getStroke().get(i) != null) {
                                cv.tv_player_4_score.setText(String.valueOf(data.getGuest_team().get(1).getStroke().get(i) == -2 ? "C" : data.getGuest_team().get(1).getStroke().get(i) == -3 ? "W" : data.getGuest_team().get(1).getStroke().get(i)));
                            }
                        }
                        if (data.getColor_display().get(i) != null) {
                            switch (data.getColor_display().get(i)) {
                                case 1:
                                    //1：主队选手分数高亮，背景颜色为home_court_color
                                    if (data.getHome_team().size() > 1) {
                                        if (data.getHome_team().get(0).getStroke().get(i) != null) {
                                            cv.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                            cv.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                            cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                            cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                        if (data.getHome_team().get(1).getStroke().get(i) != null) {
                                            cv.tv_player_2_score.setBackgroundResource(R.color.home_court_color);
                                            cv.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                            cv.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                            cv.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                    }
                                    break;
                                case -1:
                                    // The guard checks the guest team size, and the body reads the
                                    // guest team's two stroke lists.
                                    if (data.getGuest_team().size() > 1) {
                                        // Same order as the home case: when both guest strokes
                                        // exist, cell 4 takes the visiting colour last and cell 3
                                        // is reset to t00c.
                                        if (data.getGuest_team().get(0).getStroke().get(i) != null) {
                                            cv.tv_player_3_score.setBackgroundResource(R.color.visiting_color);
                                            cv.tv_player_4_score.setBackgroundResource(R.color.t00c);
                                            cv.tv_player_3_score.setTextColor(getResources().getColor(R.color.C0));
                                            cv.tv_player_4_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                        if (data.getGuest_team().get(1).getStroke().get(i) != null) {
                                            cv.tv_player_4_score.setBackgroundResource(R.color.visiting_color);
                                            cv.tv_player_3_score.setBackgroundResource(R.color.t00c);
                                            cv.tv_player_4_score.setTextColor(getResources().getColor(R.color.C0));
                                            cv.tv_player_3_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                    }
                                    break;
                                case 0:
                                    break;
                            }
                        }
                        break;
                }
                // Row backgrounds take the same params as the header, so each row is as tall as
                // the name slots beside it; this step is skipped when the format is empty.
                cv.bg_p1.setLayoutParams(params);
                cv.bg_p2.setLayoutParams(params);
            }
            // Rows are appended in hole order, starting from hole 1.
            content_score.addView(v);
        }
    }

    /**
     * Holder for one row's views, filled and used inside the loop in refreshViewData.
     */
    class ColumnView {
        public TextView tv_hole, tv_par;
        public TextView tv_status;
        public NetworkImageView iv_flag;
        public TextView tv_player_1_score, tv_player_2_score, tv_player_3_score, tv_player_4_score;
        public View bg_p1, bg_p2;
    }
}
