/*
 * Shows the golf Q&A feed: a pull-to-refresh list of questions headed by an auto-rotating banner
 * of posters. A refresh fetches posters and the first page of questions in one response. Loading
 * more sends the uuid of the last loaded question as a cursor for the next page. Both requests
 * report through JsonCallback, which updates the list, the banner and the LoadView status. The
 * root view is inflated once and reused, so initView and initData run only on the first
 * onCreateView. Results from the detail screen patch or remove one question locally, while a
 * successful result from AskActivity reloads the list.
 */
package cn.torsaza.golfmaster.teaching.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.teaching.activity.AskActivity;
import cn.torsaza.golfmaster.teaching.activity.QuestionInfoActivity;
import cn.torsaza.golfmaster.teaching.adapter.QuestionAdapter;
import cn.torsaza.golfmaster.teaching.adapter.TeachingPostersAdapter;
import cn.torsaza.golfmaster.teaching.bean.PostersBean;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;
import cn.torsaza.golfmaster.teaching.bean.TeachingBean;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

/**
 * 高球问答
 *
 */
public class TeachingFragment extends StatFragment implements AdapterView.OnItemClickListener, RefreshTimeListener, IXListViewListener, View.OnClickListener {

    private static final String TAG = "TeachingFragment";

    /**
     * Tags passed to OkGo so refresh and load-more requests are labelled apart.
     */
    private static final String TAG_REFRENSH = "refrensh";
    private static final String TAG_LOAD_MORE = "loadMore";

    private XListView xlistView = null;
    private LoadView loadView = null;
    private ConvenientBanner v_top_pager;
    private View v_top;
    private QuestionAdapter adapter = null;

    private View view = null;

    /**
     * Key under which the time of the last refresh is saved and read back for the pull header; set
     * in initData.
     */
    private String lastUpdateTimeKey = null;

    /**
     * The banner is handed this same list in setPages, so refreshes clear and refill it in place
     * and then call notifyDataSetChanged rather than passing a new list.
     */
    private ArrayList<PostersBean> bannerList = new ArrayList<>();

    @Override
    public String getPageName() {
        // Needs an attached activity, since the name comes from a string resource.
        return getActivity().getString(R.string.the_master_of_teaching);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across recreations; a reused view may still sit in its old parent, and
        // adding a view that has a parent throws, so it is detached first.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_xlist_and_loadview, null);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);

        }
        return view;
    }

    private void initView() {
        xlistView = (XListView) view.findViewById(R.id.xlv_content);
        loadView = (LoadView) view.findViewById(R.id.load_view);
        // Enables the pull-up footer so onLoadMore can be reached.
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);
        xlistView.setRefreshTimeListener(this);
        loadView.setOnReLoadClickListener(this);
        loadView.setStatus(LoadView.Status.loading);
        // Retrying switches back to the loading state before requesting the first page again.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });

        // 设置顶部滑动
        v_top = LayoutInflater.from(getActivity()).inflate(R.layout.layout_spread_bar, null);
        v_top_pager = (ConvenientBanner) v_top.findViewById(R.id.pager);
        // Banner height is half the screen width; for example, 1080 px wide gives a 540 px tall
        // banner.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 2f));
        v_top_pager.setLayoutParams(p);

        v_top_pager.setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_select});

        v_top_pager.setPages(new CBViewHolderCreator<TeachingPostersAdapter>() {
            @Override
            public TeachingPostersAdapter createHolder() {
                return new TeachingPostersAdapter();
            }
        }, bannerList);

        v_top_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There is no poster to title while the list is empty.
                if (bannerList.size() == 0) return;
                PostersBean bean = bannerList.get(position);
                v_top_pager.setIndicatorTitle(bean.getTitle());
                // A poster without a question keeps the title's current icon. One whose question
                // has a video gets the video icon with 20 px padding. Any other poster has the
                // icon cleared.
                if (bean.getQuestion() == null) {
                    return;
                } else if (bean.getQuestion().getVideo() != null) {
                    v_top_pager.getIndicatorTitle().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_banner, 0, 0, 0);
                    v_top_pager.getIndicatorTitle().setCompoundDrawablePadding(20);
                } else {
                    v_top_pager.getIndicatorTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        v_top_pager.setShowTitle(true);

        // The banner becomes list header row 0, added before initData sets the adapter, so list
        // positions are one ahead of question indexes.
        xlistView.addHeaderView(v_top);
    }


    private void initData() {
        lastUpdateTimeKey = AppConstant.LastUpdateTimeKey.QUESTIONS.toString();
        adapter = new QuestionAdapter(getActivity());
        xlistView.setAdapter(adapter);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //配合header
        if (position == 0 || position == adapter.getCount() + 2) {
            // Position 0 (the banner header) and position adapter.getCount() + 2 are ignored.
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), QuestionInfoActivity.class);
        // parent.getAdapter() is the list's header-aware wrapper, so the raw position is used; for
        // example, position 1 gives the first question.
        QuestionBean bean = (QuestionBean) parent.getAdapter().getItem(position);
        intent.putExtra("question_uuid", bean.getUuid());
        // The request code comes from RequestCodeUtil keyed by the activity class, which is what
        // onActivityResult compares against.
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class));
    }

    @Override
    public void onRefreshTime(TextView time) {
        // Formats the time that refreshData saved under lastUpdateTimeKey into the pull header's
        // label.
        long lastTime = LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(lastUpdateTimeKey);
        time.setText(TimeUtil.obtainLastUpdateTimeStatuString(time.getContext(), lastTime));
    }

    @Override
    public void onRefresh() {
        refrenshRequest();
    }

    @Override
    public void onLoadMore() {
        // The last loaded question is the paging cursor; with an empty list there is no cursor and
        // no request is sent.
        QuestionBean item = adapter.getLastItem();
        if (item == null) return;
        loadMoreRequest(item.getUuid());
    }

    /**
     * 下拉刷新
     */
    private void refrenshRequest() {
        // A refresh calls the same endpoint without a cursor and gets posters and questions
        // together in a TeachingBean.
        GetRequest request = OkGo.<BaseResponse<TeachingBean>>get(NetworkConstant.API_URL + "/v10/asking/questions")
                .tag(TAG_REFRENSH);
        request.execute(new JsonCallback<BaseResponse<TeachingBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<TeachingBean>> response) {
                // Assumes the body carries data; posters and questions may each be null and are
                // checked further on.
                TeachingBean teachingBean = response.body().data;
                final ArrayList<PostersBean> lb = teachingBean.getPosters();
                final ArrayList<QuestionBean> questionBeans = teachingBean.getQuestions();

                // The banner's posters are replaced wholesale; with none, the banner is hidden.
                bannerList.clear();
                if (lb != null && lb.size() > 0) {
                    v_top_pager.setVisibility(View.VISIBLE);
                    bannerList.addAll(lb);
                } else {
                    v_top_pager.setVisibility(View.GONE);
                }
                // Auto-turning every 3000 ms happens only with at least two posters; with zero or
                // one it is stopped.
                if (bannerList.size() <= 1) {
                    v_top_pager.stopTurning();
                } else {
                    v_top_pager.startTurning(3000);
                }
                v_top_pager.notifyDataSetChanged();

                // false marks a replacing load, so the list contents and load state are reset.
                refreshData(false, questionBeans);
            }

            @Override
            public void onError(int code, String message) {
                // Code 403 shows the client-version dialog with the server's message and returns
                // without the toast or the refresh-state changes below.
                if (code == 403) {
                    DialogUtil.clientVersionDialog(getActivity(), message);
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(message);
                }
                // Content that already loaded stays on screen after a failed refresh; the
                // network-error state is shown only if nothing has loaded yet.
                if (loadView.getStatus() != LoadView.Status.successed) {
                    loadView.setStatus(LoadView.Status.network_error);
                }
                xlistView.stopRefresh();
            }

            @Override
            public void onNeedLogin() {
            }
        });
    }

    /**
     * 上拉加载
     * @param lastRequest_uuid
     */
    private void loadMoreRequest(String lastRequest_uuid) {

        // NO_CACHE makes every page come from the network; the cursor is sent as
        // last_request_uuid.
        GetRequest request = OkGo.<BaseResponse<ArrayList<QuestionBean>>>get(NetworkConstant.API_URL + "/v10/asking/questions")
                .tag(TAG_LOAD_MORE)
                .cacheMode(CacheMode.NO_CACHE)
                .params("last_request_uuid", lastRequest_uuid);
        request.execute(new JsonCallback<BaseResponse<ArrayList<QuestionBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ArrayList<QuestionBean>>> response) {
                ArrayList<QuestionBean> clist = response.body().data;
                loadMoreData(clist);
            }

            @Override
            public void onError(int code, String message) {
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(message);
                }
                xlistView.stopLoadMore();
            }

            @Override
            public void onNeedLogin() {

            }
        });
    }

    /**
     * With isAddData false, a null or empty result switches LoadView to not_data and leaves the
     * adapter's contents as they were. Otherwise the adapter gets the new list. In both cases the
     * list scrolls to the top, the refresh time is saved and the pull header closes. The only
     * caller passes false.
     */
    private void refreshData(boolean isAddData, ArrayList<QuestionBean> data) {
        if (!isAddData) {
            if (data == null || data.size() == 0) {
                loadView.setStatus(LoadView.Status.not_data);
            } else {
                loadView.setStatus(LoadView.Status.successed);
                adapter.setQuestionBeans(data);
            }
            xlistView.setSelection(0);
        }
        // Saved on every successful response, including empty ones, so the header's time reflects
        // the last completed request.
        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(lastUpdateTimeKey, System.currentTimeMillis());
        xlistView.stopRefresh();
    }

    private void loadMoreData(ArrayList<QuestionBean> list) {
        // A null or empty page shows a short no-more toast and leaves the adapter unchanged.
        if (list == null || list.size() == 0) {
            ToastUtil.show(R.string.no_more, Toast.LENGTH_SHORT);
        } else {
            adapter.addQuestionBeans(list);
        }
        // The footer's loading state is closed whether or not rows were added.
        xlistView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view has the load_view id starts the list's own pull-refresh.
        if (v.getId() == R.id.load_view) {
            xlistView.startRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs each time the fragment's view is created, so a reused view is refreshed again
        // too.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RequestCodeUtil.getInstance().obtainRequestCode(AskActivity.class) == requestCode
                && resultCode == Activity.RESULT_OK) {
            // A successful new question makes the list reload through firstRefresh.
            xlistView.firstRefresh();
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(QuestionInfoActivity.class) == requestCode
                && resultCode == Activity.RESULT_OK) {

            if (data == null) return;

            String uuid = data.getStringExtra("uuid");
            // -1 marks a count that was not sent, and the checks below then leave that field
            // unchanged.
            int likedCount = data.getIntExtra("liked_count", -1);
            int commentCount = data.getIntExtra("answer_count", -1);
            boolean delete = data.getBooleanExtra("delete", false);
            ArrayList<QuestionBean> questionBeans = adapter.getQuestionBeans();
            for (QuestionBean questionBean : questionBeans) {
                // If the intent has no uuid, equals gets null and returns false, so no question
                // matches.
                if (questionBean.getUuid().equals(uuid)) {
                    if (likedCount >= 0) {
                        questionBean.setLiked_count(likedCount);
                    }
                    if (commentCount >= 0) {
                        questionBean.setAnswer_count(commentCount);
                    }

                    if (delete) {
                        // The removal happens inside the for-each, so the break right after it
                        // stops further iteration over the changed list, which would otherwise
                        // throw ConcurrentModificationException.
                        questionBeans.remove(questionBean);
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning resumes only with at least two posters, the same rule the refresh uses.
        if (bannerList.size() > 1) {
            v_top_pager.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        // Banner rotation stops while paused; onResume restarts it when there are posters to
        // rotate.
        super.onPause();
        //stop turning
        v_top_pager.stopTurning();
    }
}
