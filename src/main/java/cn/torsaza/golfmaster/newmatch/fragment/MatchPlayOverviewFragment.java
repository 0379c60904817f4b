/*
 * Shows the overview of one match-play game: the round format, a flag image, the result text, and
 * up to two players on each side, coloured by which side leads. onActivityCreated binds the views,
 * creates a single reusable request object and reads the game id from the host's "uuid" extra.
 * onStart then calls refresh, which asks MatchApi for the overview and turns on the host's loading
 * indicator. A success reply is passed to refreshViewData, which clears the indicator and fills
 * the views. A failure shows a toast and also clears the indicator. onDestroy detaches the failure
 * listeners from the request object.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.newmatch.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayOverviewBean;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;

public class MatchPlayOverviewFragment extends StatFragment implements FailedListener, OnFailedListener {

    private String uuid;
    private LinearLayout ly_home ;
    private LinearLayout ly_result ;
    private LinearLayout ly_guest;
    private LinearLayout ly_home_p1;
    private LinearLayout ly_home_p2;
    private LinearLayout ly_guest_p1;
    private LinearLayout ly_guest_p2;
    private NetworkImageView iv_home_p1;
    private NetworkImageView iv_home_p2;
    private NetworkImageView iv_flag;
    private NetworkImageView iv_guest_p1;
    private NetworkImageView iv_guest_p2;
    private TextView  tv_home_p1_name;
    private TextView  tv_home_p2_name;
    private TextView  tv_result;
    private TextView  tv_guest_p1_name;
    private TextView  tv_guest_p2_name;
    private TextView tv_round_format;

    private static final String TAG_REFRESH_INFO = "refresh";
    /**
     * This one request object serves every overview fetch. onSucceed does not check the tag, so
     * every success reply through it is cast to MatchPlayOverviewBean.
     */
    private VolleyRequest infoHandler;

    @Override
    public String getPageName() {
        return "比洞赛_概览";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view, nothing is looked up, and the request object and uuid stay unset.
        if (this.getView() == null) return;
          tv_round_format = (TextView) this.getView().findViewById(R.id.tv_round_format);
          ly_home = (LinearLayout) this.getView().findViewById(R.id.ly_home);
          ly_result = (LinearLayout) this.getView().findViewById(R.id.ly_result);
          ly_guest = (LinearLayout) this.getView().findViewById(R.id.ly_guest);
          ly_home_p1 = (LinearLayout) this.getView().findViewById(R.id.ly_home_p1);
          ly_home_p2 = (LinearLayout) this.getView().findViewById(R.id.ly_home_p2);
          ly_guest_p1 = (LinearLayout) this.getView().findViewById(R.id.ly_guest_p1);
          ly_guest_p2 = (LinearLayout) this.getView().findViewById(R.id.ly_guest_p2);
          iv_home_p1 = (NetworkImageView) this.getView().findViewById(R.id.iv_home_p1);
          iv_home_p2 = (NetworkImageView) this.getView().findViewById(R.id.iv_home_p2);
          iv_flag = (NetworkImageView) this.getView().findViewById(R.id.iv_flag);
          iv_guest_p1 = (NetworkImageView) this.getView().findViewById(R.id.iv_guest_p1);
          iv_guest_p2 = (NetworkImageView) this.getView().findViewById(R.id.iv_guest_p2);
          tv_home_p1_name = (TextView) this.getView().findViewById(R.id.tv_home_p1_name);
          tv_home_p2_name = (TextView) this.getView().findViewById(R.id.tv_home_p2_name);
          tv_result  = (TextView) this.getView().findViewById(R.id.tv_result);
          tv_guest_p1_name = (TextView) this.getView().findViewById(R.id.tv_guest_p1_name);
          tv_guest_p2_name = (TextView) this.getView().findViewById(R.id.tv_guest_p2_name);
        // Each player photo gets the same placeholder as its default and error image, so a player
        // with no photo, or a failed download, shows the placeholder.
        iv_guest_p1.setDefaultImageResId(R.drawable.default_new_match_user_photo);
        iv_guest_p1.setErrorImageResId(R.drawable.default_new_match_user_photo);
        iv_guest_p2.setDefaultImageResId(R.drawable.default_new_match_user_photo);
        iv_guest_p2.setErrorImageResId(R.drawable.default_new_match_user_photo);
        iv_home_p1.setDefaultImageResId(R.drawable.default_new_match_user_photo);
        iv_home_p1.setErrorImageResId(R.drawable.default_new_match_user_photo);
        iv_home_p2.setDefaultImageResId(R.drawable.default_new_match_user_photo);
        iv_home_p2.setErrorImageResId(R.drawable.default_new_match_user_photo);

        infoHandler = new VolleyRequest(TAG_REFRESH_INFO);
        infoHandler.setFailedListener((FailedListener) this);
        infoHandler.setOnFailedListener((OnFailedListener) this);
        // The id is read here because in the fragment lifecycle onActivityCreated runs before
        // onStart, which calls refresh with it.
        uuid = getActivity().getIntent().getStringExtra("uuid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_play_game_overview_fragment, null);
    }

    @Override
    public void onFailed(String tag, int NetErrorType, Object result) {
        // A Wrapper failure shows the server's own tips text; any other result shows the generic
        // server-error message.
        if (result != null && result instanceof Wrapper) {
            ToastUtil.showText(((Wrapper) result).getTips());
        } else {
            ToastUtil.showText(getString(R.string.servererrortips));
        }
        // This ends the loading indicator that refresh turned on, but only when the host is
        // MatchPlayInfoActivity.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setLoading(false);
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from another screen, fetches the overview again.
        refresh();
    }

    @Override
    public void onDestroy() {
        // A reply that arrives after this no longer reaches the fragment.
        infoHandler.setFailedListener((FailedListener) null);
        infoHandler.setOnFailedListener((OnFailedListener) null);
        super.onDestroy();
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object result) {
        // A failed request arrives through onFailed instead, so this path only handles success
        // replies.
        refreshViewData((MatchPlayOverviewBean) result);
    }

    public void refresh() {
        // Without a game id, no request is sent and the host's loading indicator is not turned on.
        if (uuid != null) {
            MatchApi.getMatchPlayOverview(infoHandler, uuid, getContext().getResources().getConfiguration().locale.getLanguage());
            if (getActivity() instanceof MatchPlayInfoActivity){
                ((MatchPlayInfoActivity) getActivity()).setLoading(true);
            }
        }
    }

    public void refreshViewData(MatchPlayOverviewBean matchPlayOverviewBean) {

        // Loading is cleared before the null check, so a null bean still ends the indicator but
        // leaves every view as it was.
        if (getActivity() instanceof MatchPlayInfoActivity) {
            ((MatchPlayInfoActivity) getActivity()).setLoading(false);
        }
        if (matchPlayOverviewBean == null) {
            return;
        }
        if (getActivity() instanceof MatchPlayInfoActivity)
        ((MatchPlayInfoActivity) getActivity()).setShare(matchPlayOverviewBean.getShare());

        // The round format code maps "1" to single match, "2" to foursome and "3" to four-ball.
        // Any other value, or an empty or null one, blanks the text so an earlier label does not
        // remain.
        if (!TextUtils.isEmpty(matchPlayOverviewBean.getRound_format())) {
            switch (matchPlayOverviewBean.getRound_format()) {
                case "1":
                    tv_round_format.setText(R.string.single_match);
                    break;
                case "2":
                    tv_round_format.setText(R.string.four_some);
                    break;
                case "3":
                    tv_round_format.setText(R.string.four_ball);
                    break;
                default:
                    tv_round_format.setText("");
                    break;
            }
        }else tv_round_format.setText("");
        // The URL is set even when empty, and the flag view is then hidden, so no placeholder
        // takes up space.
        iv_flag.setImageUrl(matchPlayOverviewBean.getImage(), ImageLoaderHelper.getImageLoader());
        if(TextUtils.isEmpty(matchPlayOverviewBean.getImage())){
            iv_flag.setVisibility(View.GONE);
        }else {
            iv_flag.setVisibility(View.VISIBLE);
        }
       String result =  matchPlayOverviewBean.getResult();
        tv_result.setText(result);

        // Each side shows up to two players, chosen by list size. A size of 0 hides both rows, 1
        // shows only the first row, and 2 or more shows the first two, so with three players the
        // third is not shown. Rows hidden by one refresh are made visible again by a later one.
        if (matchPlayOverviewBean.getHome_team().size() < 1){
            ly_home_p1.setVisibility(View.GONE);
            ly_home_p2.setVisibility(View.GONE);
        }else if (matchPlayOverviewBean.getHome_team().size() < 2){
            iv_home_p1.setImageUrl(matchPlayOverviewBean.getHome_team().get(0).getImage(), ImageLoaderHelper.getImageLoader());
            tv_home_p1_name.setText(matchPlayOverviewBean.getHome_team().get(0).getName());
            ly_home_p1.setVisibility(View.VISIBLE);

            ly_home_p2.setVisibility(View.GONE);
        }else {
            iv_home_p1.setImageUrl(matchPlayOverviewBean.getHome_team().get(0).getImage(), ImageLoaderHelper.getImageLoader());
            tv_home_p1_name.setText(matchPlayOverviewBean.getHome_team().get(0).getName());
            ly_home_p1.setVisibility(View.VISIBLE);
            iv_home_p2.setImageUrl(matchPlayOverviewBean.getHome_team().get(1).getImage(), ImageLoaderHelper.getImageLoader());
            tv_home_p2_name.setText(matchPlayOverviewBean.getHome_team().get(1).getName());
            ly_home_p2.setVisibility(View.VISIBLE);
        }
        // The guest side follows the same size rules as the home side.
        if (matchPlayOverviewBean.getGuest_team().size() < 1){
            ly_guest_p1.setVisibility(View.GONE);
            ly_guest_p2.setVisibility(View.GONE);
        }else if (matchPlayOverviewBean.getGuest_team().size() < 2){
            iv_guest_p1.setImageUrl(matchPlayOverviewBean.getGuest_team().get(0).getImage(), ImageLoaderHelper.getImageLoader());
            tv_guest_p1_name.setText(matchPlayOverviewBean.getGuest_team().get(0).getName());
            ly_guest_p1.setVisibility(View.VISIBLE);

            ly_guest_p2.setVisibility(View.GONE);
        }else {
        iv_guest_p1.setImageUrl(matchPlayOverviewBean.getGuest_team().get(0).getImage(), ImageLoaderHelper.getImageLoader());
        tv_guest_p1_name.setText(matchPlayOverviewBean.getGuest_team().get(0).getName());
        ly_guest_p1.setVisibility(View.VISIBLE);
        iv_guest_p2.setImageUrl(matchPlayOverviewBean.getGuest_team().get(1).getImage(), ImageLoaderHelper.getImageLoader());
        tv_guest_p2_name.setText(matchPlayOverviewBean.getGuest_team().get(1).getName());
        ly_guest_p2.setVisibility(View.VISIBLE);
        }
        // The result tag picks the highlighted side. A value of -1 fills the home block with the
        // home colour, puts the home arrow behind the result and paints the guest names in the
        // visiting colour. A value of 1 mirrors this for the guest side. A value of 0 resets every
        // background to t00c and all text to C1. Any other value leaves the styling from the
        // previous reply.
        switch (matchPlayOverviewBean.getResult_tag()){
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
}
