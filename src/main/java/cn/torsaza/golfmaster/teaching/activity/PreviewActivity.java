/*
 * Shows a swipeable preview of a list of photo paths, one PreviewFragment per path, starting at a
 * given index, and lets the user delete the current photo after confirming. The list and the start
 * index come from INTENT_PHOTO_LIST and INTENT_POSITION. The title shows the 1-based index over
 * the list size, kept in step by the page listener and by the delete handler. A main-thread
 * Handler closes the loading dialog shortly after the pages are added. On back, the possibly
 * shortened list is put into the launching intent and returned with RESULT_OK.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.adapter.PhotoPagerTabAdapter;
import cn.torsaza.golfmaster.teaching.Fragment.PreviewFragment;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewActivity extends StatActivity {
    public static final String INTENT_PHOTO_LIST = "intent_photo_list";
    public static final String INTENT_POSITION = "intent_position";
    private int position = 0;
    private Dialog loadingDialog;
    private SweetAlertDialog dialog;
    private ViewPager pager;
    private ArrayList<String> image_url;
    private PhotoPagerTabAdapter adapter;
    private TextView tv_title;
    /**
     * Handler message codes: build the pages, or close the loading dialog.
     */
    private final int WHAT_INIT_DATA = 0;
    private final int WHAT_DIALOG_DISMESS = 1;
    private boolean status;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_INIT_DATA:
                    initData();
                    break;
                case WHAT_DIALOG_DISMESS:
                    // The field is cleared after dismissing, so a later initData call creates a
                    // new dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                default:
                    break;
            }
        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.baidu_page_preview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(PreviewActivity.this, "forum", map, 1);
        setContentView(R.layout.activity_preview);
        pager = (ViewPager) findViewById(R.id.gallery);
        image_url = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_PHOTO_LIST); // 拿到list
        position = getIntent().getIntExtra(INTENT_POSITION, 0);
        adapter = new PhotoPagerTabAdapter(this, pager);
        // A missing list is replaced by an empty one and the delete button is hidden, since there
        // is nothing to remove.
        if (image_url == null) {
            image_url = new ArrayList<String>();
            findViewById(R.id.image_right).setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText((position + 1) + "/" + image_url.size());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the pager, so delete removes the page being viewed.
                PreviewActivity.this.position = position;
                tv_title.setText((position + 1) + "/" + image_url.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        initData();
    }

    private void initData() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        // Each path becomes a fragment argument under "filePath"; item ids are offset by 256, so
        // the third photo (i = 2) gets id 258.
        for (int i = 0; i < image_url.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("filePath", image_url.get(i));
            adapter.addItemInfo((i + 256), "", PreviewFragment.class, bundle);
        }
        pager.setCurrentItem(position);
        // The loading dialog is closed 300 ms later through the handler rather than right away.
        handler.sendEmptyMessageDelayed(WHAT_DIALOG_DISMESS, 300);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                onBackPressed();
                break;
            case R.id.image_right:
                // The confirm dialog is built once and shown again while it exists; both buttons
                // null the field, so the next tap builds a fresh one.
                if (dialog == null) {
                    dialog = new SweetAlertDialog(this);
                    dialog.setTitleText(getString(R.string.tips));
                    dialog.setContentText(getString(R.string.confirm_to_delete_this_picture));
                    dialog.setConfirmText(getString(R.string.sure));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            dialog = null;
                            int oldPosition = position;
                            // 更新UI
                            image_url.remove(position);// 更新集合
                            adapter.removeItem(position);
                            if (image_url.size() == 0) {
                                findViewById(R.id.image_right).setVisibility(View.GONE);// 右上角删除按钮隐藏
                                tv_title.setText("0/0");
                            } else {
                                // Deleting the last page moves to the first page: with three
                                // photos and position 2, the list shrinks to two, 2 > 1, so the
                                // pager jumps to 0 and the title reads "1/2". Deleting position 0
                                // of three instead keeps the index, and the title reads "1/2" for
                                // the photo that slid into place.
                                if (oldPosition > image_url.size() - 1) {
                                    pager.setCurrentItem(0);
                                    tv_title.setText("1/" + image_url.size());
                                } else {
                                    tv_title.setText((position + 1) + "/" + image_url.size());
                                }
                            }
                        }
                    });
                    dialog.setCancelText(getString(R.string.cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            dialog = null;
                        }
                    }).show();
                } else {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The current list, with any deletions, replaces the original extra on the launching
        // intent; the result must be set before super.onBackPressed finishes the activity.
        intent.putExtra(INTENT_PHOTO_LIST, image_url);
        this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
