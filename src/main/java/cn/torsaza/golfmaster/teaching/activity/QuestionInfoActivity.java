/*
 * Shows one forum question with its paged answers, and handles liking, deleting, answering,
 * sharing and drawing on the question's images. Every request goes through handler(tag), and
 * onSucceed and onFailed branch on that tag to update the list, the header or the load view.
 * Changes the previous screen should know about collect in one Intent that changed() creates
 * lazily and finish() returns as RESULT_OK. An answer or answer-detail screen that returns
 * RESULT_OK triggers a full refresh.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.adapter.QuestionInfoAdapter;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;
import cn.torsaza.golfmaster.teaching.bean.QuestionInfoBean;
import cn.torsaza.golfmaster.teaching.model.TeachingModle;
import cn.torsaza.golfmaster.teaching.models.request.TeachingRequestModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;

/**
 * 话题详情：话题和它的回复（分页），点赞、删除自己的话题、回复、分享；
 * 点回复看回复详情，点话题图片在图片上涂鸦后回复。
 * 入口：extra "question_uuid"，或链接（推送、H5）的 uuid 参数。
 * 返回：有变化时 RESULT_OK，带 uuid、liked_count、answer_count、delete。
 */
public class QuestionInfoActivity extends StatActivity implements IXListViewListener, AdapterView.OnItemClickListener,
        OnSucceedListener, OnFailedListener, OnNeedLoginListener {

    /**
     * Extra key for the question uuid; a non-empty uuid query parameter on the launching link
     * replaces it.
     */
    public static final String INTENT_QUESTION_UUID = "question_uuid";

    /**
     * These tags are handed to each ResponseHandler so the shared callbacks can tell the four
     * requests apart.
     */
    private static final String TAG_REFRESH = "refresh";
    private static final String TAG_LOAD_MORE = "load_more";
    private static final String TAG_APPLAUD = "applaud";
    private static final String TAG_DELETE = "delete";

    private String uuid;
    /**
     * Set from each refresh result; the click handlers check it for null before using it.
     */
    private QuestionInfoBean info;

    private XListView xlistView;
    private LoadView loadView;
    private QuestionInfoAdapter adapter;
    private View header;
    private Button btnApplaud;

    /**
     * 返回给上一页的变化，为 null 时没有变化
     */
    private Intent lastPageNeedIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_info);
        uuid = getIntent().getStringExtra(INTENT_QUESTION_UUID);
        // When the screen is opened from a link carrying a uuid parameter, the decoded value of
        // that parameter wins over the extra.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        }
        initView();
        // The load view shows loading before the first request, so the screen stays covered until
        // onSucceed or onFailed changes its status.
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();
    }

    private void initView() {
        // Inflated without a parent and added as a list header, so the question scrolls together
        // with the answers.
        header = LayoutInflater.from(this).inflate(R.layout.layout_question_info_header, null);
        btnApplaud = (Button) header.findViewById(R.id.btn_applaud);
        xlistView = (XListView) findViewById(R.id.xlv_content);
        xlistView.addHeaderView(header);
        adapter = new QuestionInfoAdapter(this);
        xlistView.setAdapter(adapter);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);
        loadView = (LoadView) findViewById(R.id.load_view);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
    }

    /**
     * Each request gets a fresh handler carrying its tag, with this activity as all three
     * listeners, so results arrive in onSucceed, onFailed or onNeedLogin keyed by tag.
     */
    private ResponseHandler handler(String tag) {
        ResponseHandler handler = new ResponseHandler(tag);
        handler.setOnSucceedListener(this);
        handler.setOnFailedListener(this);
        handler.setOnNeedLoginListener(this);
        return handler;
    }

    @Override
    public void onRefresh() {
        TeachingRequestModel.obtainQuestionsInfo(uuid, handler(TAG_REFRESH));
    }

    @Override
    public void onLoadMore() {
        // With no answers there is no last uuid to page from, so the load-more footer is stopped
        // at once.
        if (adapter.getCount() == 0) {
            xlistView.stopLoadMore();
            return;
        }
        // The next page is requested with the uuid of the last answer in the adapter, not with a
        // page number.
        AnswerBean last = (AnswerBean) adapter.getItem(adapter.getCount() - 1);
        TeachingRequestModel.obtainQuestionsInfoLoadMore(uuid, last.getUuid(), handler(TAG_LOAD_MORE));
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (TAG_REFRESH.equals(tag)) {
            xlistView.stopRefresh();
            info = (QuestionInfoBean) data;
            // No data, or data without a question, shows the empty state.
            if (info == null || info.getQuestion() == null) {
                loadView.setStatus(LoadView.Status.not_data);
                return;
            }
            // A missing answer list becomes an empty one, so the adapter and later load-more calls
            // never receive null.
            if (info.getAnswers() == null) {
                info.setAnswers(new ArrayList<AnswerBean>());
            }
            showQuestion(info.getQuestion());
            // answer_count is written only if a change was already recorded, for example after an
            // answer screen returned RESULT_OK; simply opening and closing the screen creates no
            // result.
            if (lastPageNeedIntent != null) {
                lastPageNeedIntent.putExtra("answer_count", info.getQuestion().getAnswer_count());
            }
            adapter.setAnswer(info.getAnswers());
            loadView.setStatus(LoadView.Status.successed);
        } else if (TAG_LOAD_MORE.equals(tag)) {
            xlistView.stopLoadMore();
            QuestionInfoBean more = (QuestionInfoBean) data;
            if (more == null || more.getAnswers() == null || more.getAnswers().size() == 0) {
                ToastUtil.show(R.string.no_more);
            } else {
                adapter.addAnswer(more.getAnswers());
            }
        } else if (TAG_APPLAUD.equals(tag)) {
            // After a successful like the count is raised locally instead of refetched (7 shows
            // 8). The button is then disabled so it cannot be liked again here, and the new count
            // is recorded for the previous page.
            QuestionBean question = info.getQuestion();
            question.setLiked_count(question.getLiked_count() + 1);
            btnApplaud.setText(String.valueOf(question.getLiked_count()));
            btnApplaud.setEnabled(false);
            changed().putExtra("liked_count", question.getLiked_count());
        } else if (TAG_DELETE.equals(tag)) {
            // Deletion records delete=true and closes the screen; finish() returns it together
            // with the uuid.
            changed().putExtra("delete", true);
            finish();
        }
    }

    @Override
    public void onFailed(String tag, int code, Object data) {
        if (TAG_REFRESH.equals(tag)) {
            xlistView.stopRefresh();
            // 已显示的内容保留，只在还没有内容时显示错误页
            if (loadView.getStatus() != LoadView.Status.successed) {
                // A code of 0 is shown as a network error, and any other code as a data error.
                loadView.setStatus(code == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
            }
        } else if (TAG_LOAD_MORE.equals(tag)) {
            xlistView.stopLoadMore();
        }
        // The toast appears for every failure, including a failed like or delete.
        ToastUtil.show(R.string.servererrortips);
    }

    @Override
    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(this, false);
    }

    private void showQuestion(QuestionBean question) {
        // The avatar thumbnail is requested at 20x20 and the question photos at 90x76 through
        // getThumBitmapUrl.
        GlideImageLoader.create((ImageView) header.findViewById(R.id.cim_avatar))
                .loadCircleImage(TeachingModle.getThumBitmapUrl(question.getUser().getImage(), 20, 20), R.drawable.image_default_user_circle);
        ((TextView) header.findViewById(R.id.tv_name1)).setText(question.getUser().getNickname());
        ((TextView) header.findViewById(R.id.tv_send_time)).setText(TimeUtil.obtainTimeString(this, question.getPublished_at()) + getString(R.string.release));
        ((TextView) header.findViewById(R.id.tv_question_title)).setText(question.getTitle());
        ((TextView) header.findViewById(R.id.tv_question_content)).setText(question.getContent());
        ((TextView) header.findViewById(R.id.tv_answer)).setText(question.getAnswer_count() + getString(R.string.people_reply));
        btnApplaud.setText(String.valueOf(question.getLiked_count()));
        // 只有作者本人可以删除自己的话题
        boolean mine = MyInfoModel.getInstance().isLogin() && MyInfoModel.getInstance().getMyId().equals(question.getUser().getUuid());
        header.findViewById(R.id.btn_del).setVisibility(mine ? View.VISIBLE : View.GONE);
        // There are three image slots. Slots past the photo count are hidden, and so are all three
        // when photographs is null; with two photos, iv_1 and iv_2 show and iv_3 is hidden.
        int[] photoIds = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
        String[] photos = question.getPhotographs();
        for (int i = 0; i < photoIds.length; i++) {
            ImageView photo = (ImageView) header.findViewById(photoIds[i]);
            if (photos != null && i < photos.length) {
                photo.setVisibility(View.VISIBLE);
                GlideImageLoader.create(photo).loadImage(TeachingModle.getThumBitmapUrl(photos[i], 90, 76), R.drawable.bg_default_match);
            } else {
                photo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 话题的图片（回复时可以涂鸦的图片）
     */
    private ArrayList<String> questionUrls() {
        // Collects the full photographs URLs, not the _cdn thumbnails, and gives an empty list
        // when there are none. info and its question must be non-null when this is called.
        ArrayList<String> urls = new ArrayList<>();
        if (info.getQuestion().getPhotographs() != null) {
            for (String photo : info.getQuestion().getPhotographs()) {
                urls.add(photo);
            }
        }
        return urls;
    }

    /**
     * Creates the result Intent with the uuid on first use and returns the same Intent afterwards,
     * so extras from like, delete and answer_count pile up in one result.
     */
    private Intent changed() {
        if (lastPageNeedIntent == null) {
            lastPageNeedIntent = new Intent();
            lastPageNeedIntent.putExtra("uuid", uuid);
        }
        return lastPageNeedIntent;
    }

    /**
     * When the user is logged out, this opens the login screen for a result and returns false so
     * the caller skips the action; onActivityResult does not resume the action after login.
     */
    private boolean checkLogin() {
        if (!MyInfoModel.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Sharing does nothing until a refresh has supplied share data.
                if (info != null && info.getShare() != null) {
                    ShareSDKUtil.showShare(this, info.getShare().getTitle(), info.getShare().getSummary(),
                            info.getShare().getImage(), info.getShare().getUrl());
                }
                break;
            case R.id.btn_applaud:
                if (info != null && checkLogin()) {
                    TeachingRequestModel.applaudQuestion(uuid, handler(TAG_APPLAUD));
                }
                break;
            case R.id.btn_del:
                // Deletion is confirmed in a dialog first; the button is visible only to the
                // question's author.
                DialogUtil.showAskDialog(this, getString(R.string.tips), getString(R.string.whether_to_remove_the_question),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TeachingRequestModel.delQuestion(uuid, handler(TAG_DELETE));
                            }
                        });
                break;
            case R.id.btn_answer:
                if (info != null && checkLogin()) {
                    Intent intent = new Intent(this, AnswerActivity.class);
                    intent.putExtra("question_uuid", uuid);
                    // The question's image URLs are passed on so the answer screen can offer them
                    // for drawing.
                    intent.putStringArrayListExtra(AnswerActivity.QUESTION_URL_LIST, questionUrls());
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AnswerActivity.class));
                }
                break;
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
                Intent draw = new Intent(this, DrawNetworkActivity.class);
                // The clicked slot maps to image index 0, 1 or 2, which is sent as
                // intent_position.
                draw.putExtra("intent_position", v.getId() == R.id.iv_1 ? 0 : v.getId() == R.id.iv_2 ? 1 : 2);
                draw.putExtra("question_uuid", uuid);
                draw.putStringArrayListExtra("question_urls", questionUrls());
                // Started without a result, so drawing on an image never refreshes this screen.
                startActivity(draw);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Header rows and any other item that is not an AnswerBean are ignored.
        if (!(item instanceof AnswerBean)) {
            return;
        }
        AnswerBean answer = (AnswerBean) item;
        // An answer may arrive without its question, so the current question is attached before
        // the answer is passed on.
        if (answer.getQuestion() == null) {
            answer.setQuestion(info.getQuestion());
        }
        Intent intent = new Intent(this, AnswerInfoActivity.class);
        intent.putExtra(AnswerBean.class.getCanonicalName(), answer);
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AnswerInfoActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 回复了、回复被采纳、删除或投票后重新读取，回复数以读到的为准
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(AnswerActivity.class)
                || requestCode == RequestCodeUtil.getInstance().obtainRequestCode(AnswerInfoActivity.class)) {
            // changed() makes sure a result is returned even when nothing else changed. The
            // refresh then writes the new answer_count into that result.
            changed();
            xlistView.startRefresh();
        }
    }

    @Override
    public void finish() {
        // If no change was recorded, the result is left at its default, so the caller sees no
        // update.
        if (lastPageNeedIntent != null) {
            setResult(RESULT_OK, lastPageNeedIntent);
        }
        super.finish();
    }

    @Override
    public String getPageName() {
        return "论坛_话题详情";
    }
}
