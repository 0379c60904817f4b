/*
 * Shows a scrollable album of network images for picking photos, capped so that no more than three
 * are chosen in total. The caller passes image urls under "question_urls" and already chosen paths
 * under INTENT_SELECTED_LIST. initData hands both lists to the scroll view, together with the
 * remaining quota and a click listener that updates the title counter. Confirming returns the
 * selected path list as the result. A MediaScanner receives saved image paths and is released in
 * onDestroy.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.teaching.util.MediaScanner;
import cn.torsaza.golfmaster.teaching.view.NetworkAlumbScrollView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkAlumbActivity extends StatActivity implements View.OnClickListener {
    /**
     * Intent key for the paths chosen before this screen opened; on confirm, the same list object
     * is put into the result.
     */
    public static final String INTENT_SELECTED_LIST = "selected_list";
    private NetworkAlumbScrollView myScrollView;
    private PhotoModel photoModel;
    private TextView tv_titleName;
    private int maxSelectPhotoCount;
    private ArrayList<String> questionUrlList;
    private ArrayList<String> selectedFilePathList;
    private MediaScanner mMediaScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(NetworkAlumbActivity.this, "forum", map, 1);
        setContentView(R.layout.activity_network_alumb);
        // initView must run first because initData writes to the title view and the scroll view
        // that initView looks up.
        initView();
        initData();
        mMediaScanner = new MediaScanner(this);
    }

    private void initData() {
        photoModel = PhotoModel.getInstance(this);
        questionUrlList = getIntent().getStringArrayListExtra("question_urls");
        //获取已选择的图片list
        selectedFilePathList = getIntent().getStringArrayListExtra(INTENT_SELECTED_LIST);
        // Missing extras become empty lists, so the quota arithmetic and the scroll view never
        // receive null.
        if (questionUrlList == null) {
            questionUrlList = new ArrayList<>();
        }
        if (selectedFilePathList == null) {
            selectedFilePathList = new ArrayList<>();
        }
        //设置可选最大值
        maxSelectPhotoCount = 3 - selectedFilePathList.size();
        // Remaining quota, clamped at zero: with 1 path already chosen the limit is 3 - 1 = 2;
        // with 4 chosen it would be -1 and becomes 0.
        maxSelectPhotoCount = (maxSelectPhotoCount > 0) ? maxSelectPhotoCount : 0;
        tv_titleName.setText(getString(R.string.default_select_the_picture) + maxSelectPhotoCount);
        myScrollView.loadData(questionUrlList, selectedFilePathList, maxSelectPhotoCount, checkBoxOnClickListener);
    }

    private void initView() {
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        tv_titleName = (TextView) findViewById(R.id.tv_title);
        btn_right.setBackgroundResource(R.drawable.btn_commit_selector);
        myScrollView = (NetworkAlumbScrollView) findViewById(R.id.my_scroll_view);
    }

    private void updateGallery(String photoPath) {
        if (mMediaScanner != null) {
            // Passes the file to the scanner with the JPEG MIME type so it can be picked up as an
            // image.
            mMediaScanner.scanFile(photoPath, "image/jpeg");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mMediaScanner != null) {
            // Releases the scanner before the activity is torn down.
            mMediaScanner.unScanFile();
        }
        System.gc();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, AnswerActivity.class);
                // The list is returned under the key "List", the simple name of java.util.List,
                // and the caller must read it with that key; the target class of this intent plays
                // no part in delivering the result.
                intent.putStringArrayListExtra(List.class.getSimpleName(), selectedFilePathList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private final AdapterView.OnItemClickListener checkBoxOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is shown as the selected count against the quota; position 1
            // with a quota of 2 reads "1/2" after the prefix text.
            int selectPhotoCount = position;
            tv_titleName.setText(getString(R.string.select_the_picture) + " " + selectPhotoCount + "/" + maxSelectPhotoCount);
            return;
        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_album);
    }
}
