/*
 * Shows a match-play scorecard for one tee: it fetches the card from the server and builds one
 * column per hole, with the header laid out to suit the round format. onActivityCreated binds the
 * header views and reads the "uuid" intent extra, and onStart then calls refresh on every start.
 * refresh sends the request tagged with this fragment, and onStop cancels it by that tag. A
 * successful response goes to refreshViewData, which fills the header and rebuilds the hole
 * columns. Both the success and error paths drive the host activity's refresh indicator and share
 * data whenever the host is a MatchPlayInfoActivity.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayScoreCardBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class MatchPlayScoreCardFragment extends StatFragment {

    /**
     * Row container that refreshViewData clears and refills with one inflated item per hole on
     * each response.
     */
    private LinearLayout content_score;

    /**
     * Header background views for the four player rows; rows 3 and 4 are hidden for formats that
     * show only two rows.
     */
    private View bg_p1;
    private View bg_p2;
    private View bg_p3;
    private View bg_p4;
    /**
     * Screen metrics filled in onActivityCreated and used to turn dp heights into pixels;
     * refreshViewData needs it to be set first.
     */
    private DisplayMetrics metrice;
    /**
     * One LayoutParams instance, rebuilt on each refreshViewData call and set on the header
     * backgrounds and on every hole column's backgrounds.
     */
    private LinearLayout.LayoutParams params;

    private TextView tv_round_format;
    private TextView tv_player_1_name;
    private TextView tv_player_2_name;
    private TextView tv_player_3_name;
    private TextView tv_player_4_name;

    /**
     * Tee identifier read from the activity intent; refresh does nothing while it is null.
     */
    private String uuid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against a
        // container here.
        View view = inflater.inflate(R.layout.match_play_game_score_card_fragment, null);
        return view;
    }

    @Override
    public void onStart() {
        // refresh runs on each start, so returning to the screen reloads the card;
        // onActivityCreated has already set uuid by this point.
        super.onStart();

        refresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guard so the findViewById calls below never run without a root view.
        if (getView() == null) return;

        metrice = new DisplayMetrics();
        // Fills metrice with the default display's metrics, which the later dp-to-pixel
        // conversions use.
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

        // The id comes from the host activity's intent, not from fragment arguments, so any
        // activity hosting this fragment must supply the "uuid" extra.
        uuid = getActivity().getIntent().getStringExtra("uuid");
    }

    /**
     * Starts an asynchronous GET for the scorecard and turns on the host's refresh indicator; the
     * callbacks turn it off again.
     */
    public void refresh() {
        if (uuid == null) return;
        // The query sends tee_uuid and the device locale's language code, for example "en";
        // tag(this) lets onStop cancel this request.
        OkGo.<BaseResponse<MatchPlayScoreCardBean>>get(NetworkConstant.API_URL + "/v10/tournament/scorecards/mp_scorecards.json")
                .tag(this)
                .params("tee_uuid", uuid)
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<MatchPlayScoreCardBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<MatchPlayScoreCardBean>> response) {
                        // Passes the payload straight on; refreshViewData handles a null bean by
                        // returning after it stops the indicator.
                        refreshViewData(response.body().data);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Falls back to the generic server-error string when the callback supplies
                        // no message.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(error);
                        }
                        // The indicator is turned off here because refreshViewData, which turns it
                        // off on success, is not reached on error.
                        if (getActivity() instanceof MatchPlayInfoActivity) {
                            ((MatchPlayInfoActivity) getActivity()).switchRefreshView(false);
                        }
                    }

                    // A login-required result is ignored, so in that case the indicator stays in
                    // whatever state it was left.
                    @Override
                    public void onNeedLogin() {
                    }
                });

        // Runs right after execute queues the request and does not wait for the response.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).switchRefreshView(true);
        }

    }

    /**
     * Fills the header and one column per hole from the response. The header section chooses
     * player names, colours and row visibility by round format, and the column loop then writes
     * par, hole number, progress and scores for each hole.
     */
    public void refreshViewData(MatchPlayScoreCardBean bean) {

        // The indicator is turned off before the null check so it also stops when the server
        // returns no data.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity)getActivity()).switchRefreshView(false);
        }

        // Nothing below runs on a null bean, so the header and columns keep their previous
        // content.
        if (bean == null) return;

        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity)getActivity()).setShare(bean.getShare());
        }

        // The default row height is 40dp; on a display with density 2.0 applyDimension gives 80
        // pixels. The foursome case changes this same object's height.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrice));
        // With a null or empty format the whole header switch is skipped, and the rows keep the
        // 40dp params.
        if (!StringUtil.isNullOrEmpty(bean.getRound_format())) {
            switch (bean.getRound_format()) {
                // Format "1" and "single_stroke" share one layout: one home player in row 1, one
                // guest in row 2, and rows 3 and 4 hidden.
                case "1":
                case "single_stroke":
                    tv_round_format.setText(R.string.single_match);
                    bg_p3.setVisibility(View.GONE);
                    bg_p4.setVisibility(View.GONE);
                    tv_player_3_name.setVisibility(View.GONE);
                    tv_player_4_name.setVisibility(View.GONE);

                    // The size checks guard get(0); an empty team leaves that name view unchanged.
                    if (bean.getHome_team().size() > 0) {
                        tv_player_1_name.setText(bean.getHome_team().get(0).getName());
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }
                    if (bean.getGuest_team().size() > 0) {
                        tv_player_2_name.setText(bean.getGuest_team().get(0).getName());
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }
                    break;
                // Four-ball uses all four rows, home pair in rows 1 and 2 and guest pair in rows 3
                // and 4; each side is only filled when it has at least two entries.
                case "3":
                    tv_round_format.setText(R.string.four_ball);
                    bg_p3.setVisibility(View.VISIBLE);
                    bg_p4.setVisibility(View.VISIBLE);
                    tv_player_3_name.setVisibility(View.VISIBLE);
                    tv_player_4_name.setVisibility(View.VISIBLE);
                    if (bean.getHome_team().size() > 1) {
                        tv_player_1_name.setText(bean.getHome_team().get(0).getName());
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                        tv_player_2_name.setText(bean.getHome_team().get(1).getName());
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }

                    if (bean.getGuest_team().size() > 1) {
                        tv_player_3_name.setText(bean.getGuest_team().get(0).getName());
                        tv_player_3_name.setTextColor(getResources().getColor(R.color.visiting_color));
                        tv_player_4_name.setText(bean.getGuest_team().get(1).getName());
                        tv_player_4_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }
                    break;
                // Foursome shows four names, but the extra backgrounds stay hidden; the two
                // visible backgrounds are doubled to 80dp so each covers a pair of names.
                case "2":
                    tv_round_format.setText(R.string.four_some);
                    bg_p3.setVisibility(View.GONE);
                    bg_p4.setVisibility(View.GONE);
                    tv_player_3_name.setVisibility(View.VISIBLE);
                    tv_player_4_name.setVisibility(View.VISIBLE);

                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrice);

                    // Each side's pair comes as one comma-separated name, so "A,B" fills two rows;
                    // a name without a comma splits into one part and leaves both views unchanged.
                    if (bean.getHome_team().size() > 0 && bean.getHome_team().get(0).getName().split(",").length > 1) {
                        String[] names_h = bean.getHome_team().get(0).getName().split(",");
                        tv_player_1_name.setText(names_h[0]);
                        tv_player_1_name.setTextColor(getResources().getColor(R.color.home_court_color));
                        tv_player_2_name.setText(names_h[1]);
                        tv_player_2_name.setTextColor(getResources().getColor(R.color.home_court_color));
                    }

                    if (bean.getGuest_team().size() > 0 && bean.getGuest_team().get(0).getName().split(",").length > 1) {
                        String[] names_v = bean.getGuest_team().get(0).getName().split(",");
                        tv_player_3_name.setText(names_v[0]);
                        tv_player_3_name.setTextColor(getResources().getColor(R.color.visiting_color));
                        tv_player_4_name.setText(names_v[1]);
                        tv_player_4_name.setTextColor(getResources().getColor(R.color.visiting_color));
                    }
                    break;

                // Any other format only clears the label; row visibility and names keep whatever
                // an earlier refresh set.
                default:
                    tv_round_format.setText("");
                    break;
            }
        }

        // Applies the chosen height to the two header backgrounds; in foursome that height is
        // 80dp.
        bg_p1.setLayoutParams(params);
        bg_p2.setLayoutParams(params);

        // Clearing first keeps repeated refreshes, one per onStart, from adding columns on top of
        // the old ones.
        content_score.removeAllViews();
        // The par list sets the column count; progress, each team's stroke list and color_display
        // are read by the same index, so they need at least as many entries.
        for (int i = 0; i < bean.getPar().size(); i++) {
            // Each hole gets its own inflated item and a fresh ColumnView holding that item's
            // views.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.match_play_game_score_card_item, null);
            ColumnView columnView = new ColumnView();
            columnView.tv_hole = (TextView) view.findViewById(R.id.tv_hole);
            columnView.tv_par = (TextView) view.findViewById(R.id.tv_par);

            columnView.tv_player_1_score = (TextView) view.findViewById(R.id.tv_player_1_score);
            columnView.tv_player_2_score = (TextView) view.findViewById(R.id.tv_player_2_score);
            columnView.tv_player_3_score = (TextView) view.findViewById(R.id.tv_player_3_score);
            columnView.tv_player_4_score = (TextView) view.findViewById(R.id.tv_player_4_score);

            columnView.bg_p1 = view.findViewById(R.id.mp_p1_bg);
            columnView.bg_p2 = view.findViewById(R.id.mp_p2_bg);

            columnView.tv_status = (TextView) view.findViewById(R.id.tv_status);
            columnView.iv_flag = (ImageView) view.findViewById(R.id.iv_flag);

            // A null par shows as empty text; otherwise the number shows, for example 4 becomes
            // "4".
            columnView.tv_par.setText(String.valueOf(bean.getPar().get(i) == null ? "" : bean.getPar().get(i)));
            // Hole numbers are 1-based from the loop index, so i = 0 gives "1".
            columnView.tv_hole.setText(String.valueOf((i + 1)));

            // Only the exact "single_stroke" value skips the per-hole result text and flag image;
            // format "1" still reads both from progress.
            if (!"single_stroke".equals(bean.getRound_format())) {
                columnView.tv_status.setText(bean.getProgress().get(i).getResult());
                GlideImageLoader.create(columnView.iv_flag).loadImage(bean.getProgress().get(i).getImage(),R.drawable.bg_default_match);
            } else {
                // Hides the header's total label; this runs once for every hole, with the same
                // effect each time.
                getView().findViewById(R.id.tv_total_label).setVisibility(View.INVISIBLE);
            }

            // Scores and highlight colours follow the same format switch as the header, and the
            // per-column params are set only when the format is non-empty.
            if (!StringUtil.isNullOrEmpty(bean.getRound_format())) {
                switch (bean.getRound_format()) {
                    case "1":
                    case "single_stroke":
                        // A stroke of -2 shows "C", -3 shows "W" and any other value shows itself,
                        // so 5 gives "5"; a null stroke leaves the cell empty.
                        if (bean.getHome_team().size() > 0 && bean.getHome_team().get(0).getStroke().get(i) != null) {
                            columnView.tv_player_1_score.setText(String.valueOf(bean.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getHome_team().get(0).getStroke().get(i))));
                        }
                        if (bean.getGuest_team().size() > 0 && bean.getGuest_team().get(0).getStroke().get(i) != null) {
                            columnView.tv_player_2_score.setText(String.valueOf(bean.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getGuest_team().get(0).getStroke().get(i))));
                        }
                        // Here a null or empty color_display list is allowed, and each hole's
                        // value is checked for null before the switch.
                        if (bean.getColor_display() != null && bean.getColor_display().size() > 0 && bean.getColor_display().get(i) != null) {
                            // 1 marks the home cell with the home colour and C0 text, -1 marks the
                            // guest cell with the visiting colour; any other value leaves both
                            // cells unstyled.
                            switch (bean.getColor_display().get(i)) {
                                case 1:
                                    columnView.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                    columnView.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                    columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                    columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case -1:
                                    columnView.tv_player_2_score.setBackgroundResource(R.color.visiting_color);
                                    columnView.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                    columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                    columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                            }
                        }
                        // Only two score rows are used in this format, so each column hides rows 3
                        // and 4.
                        columnView.tv_player_3_score.setVisibility(View.GONE);
                        columnView.tv_player_4_score.setVisibility(View.GONE);
                        break;
                    // Four-ball gives each of the four players a score row from their own stroke
                    // list, using the same -2 and -3 text mapping.
                    case "3":
                        columnView.tv_player_3_score.setVisibility(View.VISIBLE);
                        columnView.tv_player_4_score.setVisibility(View.VISIBLE);
                        if (bean.getHome_team().size() > 1) {
                            if (bean.getHome_team().get(0).getStroke().get(i) != null) {
                                columnView.tv_player_1_score.setText(String.valueOf(bean.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getHome_team().get(0).getStroke().get(i))));
                            }
                            if (bean.getHome_team().get(1).getStroke().get(i) != null) {
                                columnView.tv_player_2_score.setText(String.valueOf(bean.getHome_team().get(1).getStroke().get(i) == -2 ? "C" : (bean.getHome_team().get(1).getStroke().get(i) == -3 ? "W" : bean.getHome_team().get(1).getStroke().get(i))));
                            }
                        }

                        if (bean.getGuest_team().size() > 1 && bean.getGuest_team().get(0).getStroke().get(i) != null) {
                            if (bean.getGuest_team().get(0).getStroke().get(i) != null) {
                                columnView.tv_player_3_score.setText(String.valueOf(bean.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getGuest_team().get(0).getStroke().get(i))));
                            }
                            if (bean.getGuest_team().get(1).getStroke().get(i) != null) {
                                columnView.tv_player_4_score.setText(String.valueOf(bean.getGuest_team().get(1).getStroke().get(i) == -2 ? "C" : (bean.getGuest_team().get(1).getStroke().get(i) == -3 ? "W" : bean.getGuest_team().get(1).getStroke().get(i))));
                            }
                        }

                        // The highlight is set per side: 1 styles the home pair's rows 1 and 2,
                        // and -1 styles the guest pair's rows 3 and 4.
                        if (bean.getColor_display().get(i) != null) {
                            switch (bean.getColor_display().get(i)) {
                                case 1:
                                    if (bean.getHome_team().size() > 1) {
                                        if (bean.getHome_team().get(0).getStroke().get(i) != null) {
                                            columnView.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                            columnView.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                            columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                            columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                        if (bean.getHome_team().get(1).getStroke().get(i) != null) {
                                            columnView.tv_player_2_score.setBackgroundResource(R.color.home_court_color);
                                            columnView.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                            columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                            columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                    }
                                    break;
                                case -1:
                                    if (bean.getGuest_team().size() > 1) {
                                        if (bean.getGuest_team().get(0).getStroke().get(i) != null) {
                                            columnView.tv_player_3_score.setBackgroundResource(R.color.visiting_color);
                                            columnView.tv_player_4_score.setBackgroundResource(R.color.t00c);
                                            columnView.tv_player_3_score.setTextColor(getResources().getColor(R.color.C0));
                                            columnView.tv_player_4_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                        if (bean.getGuest_team().get(1).getStroke().get(i) != null) {
                                            columnView.tv_player_4_score.setBackgroundResource(R.color.visiting_color);
                                            columnView.tv_player_3_score.setBackgroundResource(R.color.t00c);
                                            columnView.tv_player_4_score.setTextColor(getResources().getColor(R.color.C0));
                                            columnView.tv_player_3_score.setTextColor(getResources().getColor(R.color.C1));
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                    // Foursome has one stroke list per side, so each pair's shared score goes in
                    // rows 1 and 2, and rows 3 and 4 are hidden.
                    case "2":
                        if (bean.getHome_team().size() > 0 && bean.getHome_team().get(0).getStroke().get(i) != null) {
                            columnView.tv_player_1_score.setText(String.valueOf(bean.getHome_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getHome_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getHome_team().get(0).getStroke().get(i))));
                        }
                        if (bean.getGuest_team().size() > 0 && bean.getGuest_team().get(0).getStroke().get(i) != null) {
                            columnView.tv_player_2_score.setText(String.valueOf(bean.getGuest_team().get(0).getStroke().get(i) == -2 ? "C" : (bean.getGuest_team().get(0).getStroke().get(i) == -3 ? "W" : bean.getGuest_team().get(0).getStroke().get(i))));
                        }

                        if (bean.getColor_display().get(i) != null) {
                            // Same two-cell highlight as the single format: 1 favours the home
                            // cell and -1 the guest cell.
                            switch (bean.getColor_display().get(i)) {
                                case 1:
                                    columnView.tv_player_1_score.setBackgroundResource(R.color.home_court_color);
                                    columnView.tv_player_2_score.setBackgroundResource(R.color.t00c);
                                    columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C0));
                                    columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                                case -1:
                                    columnView.tv_player_2_score.setBackgroundResource(R.color.visiting_color);
                                    columnView.tv_player_1_score.setBackgroundResource(R.color.t00c);
                                    columnView.tv_player_2_score.setTextColor(getResources().getColor(R.color.C0));
                                    columnView.tv_player_1_score.setTextColor(getResources().getColor(R.color.C1));
                                    break;
                            }
                        }
                        columnView.tv_player_3_score.setVisibility(View.GONE);
                        columnView.tv_player_4_score.setVisibility(View.GONE);
                        break;
                }

                // Each column's backgrounds get the header's params, so their height matches the
                // 40dp or 80dp header rows.
                columnView.bg_p1.setLayoutParams(params);
                columnView.bg_p2.setLayoutParams(params);
            }

            content_score.addView(view);
        }
    }

    @Override
    public void onStop() {
        // Cancels any request still tagged with this fragment before the stop completes, so its
        // callbacks do not touch views after the fragment has stopped.
        OkGo.getInstance().cancelTag(this);

        super.onStop();
    }

    @Override
    public String getPageName() {
        return "比洞赛_概览";
    }

    /**
     * Holds the views of one hole's inflated item while refreshViewData fills them; it is not kept
     * once the loop moves to the next hole.
     */
    class ColumnView {
        public TextView tv_hole;
        public TextView tv_par;
        /**
         * Score cells for up to four rows; rows 3 and 4 are hidden for every format except
         * four-ball.
         */
        public TextView tv_player_1_score;
        public TextView tv_player_2_score;
        public TextView tv_player_3_score;
        public TextView tv_player_4_score;
        /**
         * Per-hole progress text, with the matching image in iv_flag; neither is filled for
         * "single_stroke".
         */
        public TextView tv_status;

        public ImageView iv_flag;

        /**
         * Backgrounds behind the first two score rows; they take the same height as the header
         * backgrounds.
         */
        public View bg_p1;
        public View bg_p2;
    }
}
