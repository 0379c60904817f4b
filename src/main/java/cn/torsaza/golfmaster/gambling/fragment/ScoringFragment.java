/*
 * Shows one hole's betting scorecard in a list and sends all pars and scorecards to the server
 * with an HTTP PUT. The hole index and the game bean come from the fragment arguments in
 * onActivityCreated and are handed to the adapter. request runs in two ways: with the update tag,
 * silently, when the page leaves view; and with the upload tag, behind a progress dialog, when the
 * save button is tapped. A successful reply clears both upload flags and passes the returned bean
 * to ScoringActivity. onStop cancels only the upload request.
 */
package cn.torsaza.golfmaster.gambling.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.gambling.activity.ScoringActivity;
import cn.torsaza.golfmaster.gambling.adapter.ScoringAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.ScorecardsBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.master.util.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

public class ScoringFragment extends ViewPagerFragment {
    /**
     * Argument keys: an int hole index and a serializable GamblingIndividualBean.
     */
    public static final String INTENT_HOLE = "hole";
    public static final String INTENT_DATA = "data";
    private ListView listView;
    private ScoringAdapter adapter;
    private int hole;
    private GamblingIndividualBean data;
    private Button btn_save;
    /**
     * Progress dialog, created only for uploads; both onSucceed and the callback's onFinish may
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * These tags choose the branch in request and also tag the OkGo request, so onStop can cancel
     * uploads by tag.
     */
    public static final String TAG_UPDATE = "update";
    public static final String TAG_UPLOAD = "upload";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scoring, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ScoringAdapter(getActivity());
        listView.setAdapter(adapter);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request(TAG_UPLOAD);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to hole 0 when no hole argument was given.
        hole = getArguments().getInt(INTENT_HOLE, 0);
        data = (GamblingIndividualBean) getArguments().getSerializable(INTENT_DATA);
        adapter.setData(data);
        adapter.setHole(hole);
        adapter.notifyDataSetChanged();
    }

    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(getActivity(), false);
    }

    public void onSucceed(String tag, boolean isFromCache, Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing both flags makes later update requests return early until something sets a flag
        // again.
        this.data.setCurrentHoleNeedUpload(false);
        this.data.setNeedUpload(false);
        // The activity receives the bean returned by the server, not the local copy that was sent.
        if (getActivity() instanceof ScoringActivity) {
            ((ScoringActivity) getActivity()).setRusultData(((GamblingIndividualBean) data));
        }
        // An update keeps the user on the page and only confirms with a toast built from
        // HOLE_LABEL[hole]; an upload leaves the page.
        if (TAG_UPDATE.equals(tag)) {
            ToastUtil.show(getActivity(), "已保存" + ScoringActivity.HOLE_LABEL[hole]);
        } else {
            getActivity().onBackPressed();
        }
    }

    private void request(String tag) {
        try {
            // The switch has no default; the shown code calls request only with the two tags
            // below.
            switch (tag) {
                case TAG_UPDATE:
                    // Nothing pending, so a page change sends nothing.
                    if (!this.data.isNeedUpload() && !this.data.isCurrentHoleNeedUpload()) {
                        return;
                    }
                    break;
                case TAG_UPLOAD:
                    // When the shown hole is the one reached so far (thru) and thru is not 18, the
                    // current hole is marked for upload. For example, hole 5 with thru 5 is
                    // marked, while thru 18 is not.
                    if (18 != data.getThru() && hole == data.getThru()) {
                        data.setCurrentHoleNeedUpload(true);
                    }
                    // With nothing to send, the save button simply leaves the page without a
                    // request.
                    if (!this.data.isNeedUpload() && !this.data.isCurrentHoleNeedUpload()) {
                        getActivity().onBackPressed();
                        return;
                    }
                    dialog = DialogUtil.createProgressDialog(getActivity());
                    dialog.show();
                    break;
            }
            // Filling uses index thru, not the displayed hole, in each player's scores and in
            // pars.
            if (this.data.isCurrentHoleNeedUpload()) {
                // Fill missing scores and par of the current hole with the default value 4
                for(int i = 0; i < this.data.getScorecards().size(); i++){
                    // Each scores list must be longer than thru; otherwise the exception lands in
                    // the outer catch and no request is sent.
                    if(this.data.getScorecards().get(i).getScores().get(this.data.getThru()) == null){
                        Integer integer = 4;
                        this.data.getScorecards().get(i).getScores().set(this.data.getThru(), integer);
                    }
                }
                if(this.data.getPars().get(this.data.getThru()) == null){
                    Integer integer = 4;
                    this.data.getPars().set(this.data.getThru(), integer);
                }
            }
            // Pars and scorecards are sent as JSON strings inside form parameters.
            String pars = GsonUtil.toJson(this.data.getPars());
            String scorecards = GsonUtil.toJson(this.data.getScorecards());
            OkGo.<BaseResponse<GamblingIndividualBean>>put(NetworkConstant.API_URL + "/v10/betting/scorecards.json").tag(tag)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("tournament_uuid", this.data.getTournament().getUuid())
                    .params("pars", pars)
                    .params("scorecards", scorecards)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                    .execute(new JsonCallback<BaseResponse<GamblingIndividualBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<GamblingIndividualBean>> response) {
                            // The lambda uses the request's tag, so onSucceed picks the toast or
                            // back-navigation branch.
                            ScoringFragment.this.onSucceed(tag, false, response.body().data);
                        }

                        @Override
                        public void onNeedLogin() {
                            ScoringFragment.this.onNeedLogin(tag);
                        }

                        @Override
                        public void onError(int ret, String msg) {
                            // An empty server message falls back to a generic error string
                            // resource.
                            if (TextUtils.isEmpty(msg)) {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.servererrortips);
                            } else {
                                cn.torsaza.golfmaster.utils.ToastUtil.show(msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or error; the isShowing check covers the case
                            // where onSucceed already dismissed the dialog.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building the request, such as null data or an out-of-range
            // index, is only printed.
            e.printStackTrace();
        }

    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeForInit) {
        // Hiding the page, for example by swiping to another hole, triggers a silent save of
        // pending changes.
        if (!isVisibleToUser) {
            request(TAG_UPDATE);
        }
    }

    @Override
    public void onStop() {
        // Only uploads are cancelled here; an update request started on a page change keeps
        // running.
        OkGo.getInstance().cancelTag(TAG_UPLOAD);
        super.onStop();
    }
}
