/*
 * Preview screen for the list of images in the "intent_url" extra, one DrawPreviewFragment page
 * each, reusing the network drawing layout. The top checkbox switches between drawing and viewing
 * through the GraffitiBean statics m_isEnableDraw and viewPagerCanScroll, swaps the toggle
 * button's icon, and starts a background write of drawn pages. m_canClear holds one flag per page,
 * and pages flagged as drawn are written through ChageToPng.savePng(index). No result goes back to
 * the caller: save flushes the drawn pages and finishes, and share sends the current page's
 * original URL.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.PhotoPagerTabAdapter;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.Fragment.DrawPreviewFragment;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushModeLayout;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushStrokeViews;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiColorLayout;
import cn.torsaza.golfmaster.teaching.view.DrawStillViewPager;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.util.List;

public class DrawPreviewActivity extends StatActivity implements CompoundButton.OnCheckedChangeListener {

    private View rootView;
    DrawStillViewPager viewPager;
    LinearLayout bottomLayout;
    TextView pageIndicator;
    private ImageView undoButton;
    private LinearLayout drawLayout;
    private FrameLayout container;
    /**
     * This is the save_image_view button; its icon shows the current mode, and its click behaves
     * differently while drawing is disabled.
     */
    private ImageView toggleButton;

    PhotoPagerTabAdapter pagerAdapter;

    int position;
    List<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_network);
        initViews();
        initPager();
    }

    @Override
    public String getPageName() {
        return getString(R.string.page_draw_network);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());
            drawLayout.setLayoutParams(layoutParams);
            drawLayout.setVisibility(View.VISIBLE);
            GraffitiBean.m_isEnableDraw = false;
            GraffitiBean.viewPagerCanScroll = true;
            // The zoomed-save icon is shown while the controls are up; unchecking sets it back to
            // the plain save icon.
            toggleButton.setImageResource(R.drawable.draw_save_zoomed);
            undoButton.setVisibility(View.VISIBLE);

            saveAllDrawings();

        } else {
            drawLayout.setVisibility(View.GONE);
            GraffitiBean.m_isEnableDraw = true;
            GraffitiBean.viewPagerCanScroll = false;
            toggleButton.setImageResource(R.drawable.draw_save);
            undoButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs a non-null "intent_url" extra, since its size is read without a check.
     */
    private void initPager() {
        imageUrls = getIntent().getStringArrayListExtra("intent_url");
        position = getIntent().getIntExtra("intent_position", 0);

        pagerAdapter = new PhotoPagerTabAdapter(this, viewPager);

        for (int i = 0; i < imageUrls.size(); i++) {
            Bundle boundle = new Bundle();
            boundle.putString("url", imageUrls.get(i));
            boundle.putInt("bundle_position", i);

            // Item ids are offset by 256, so page 0 gets id 256.
            pagerAdapter.addItemInfo(i + 256, "", DrawPreviewFragment.class, boundle);
        }

        // A limit of size minus one keeps every page within reach of any position; for example, 5
        // URLs give a limit of 4.
        viewPager.setOffscreenPageLimit(imageUrls.size() - 1);
        pageIndicator.setText(position + 1 + "/" + imageUrls.size());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                int size = imageUrls.size();
                // The indicator is 1-based and refreshed on every scroll callback; for example,
                // pos 1 with 3 URLs shows "2/3".
                pageIndicator.setText(pos % size + 1 + "/" + size);
                position = pos;
            }
        });
        viewPager.setCurrentItem(position);
        // One false flag per page; hasDrawnContent and both save paths scan this array.
        GraffitiBean.m_canClear = new boolean[imageUrls.size()];
    }

    private void initViews() {

        rootView = findViewById(R.id.graffiti_root_view);
        pageIndicator = (TextView) findViewById(R.id.pager_title_text_view);
        viewPager = (DrawStillViewPager) findViewById(R.id.draw_still_view_pager);

        //初始化默认画笔
        setDefaultPaint();

        //画笔形状
        final GraffitiBrushModeLayout graffitiBrushModeLayout = new GraffitiBrushModeLayout(rootView);
        graffitiBrushModeLayout.init();

        //画笔大小
        final GraffitiBrushStrokeViews graffitiBrushStrokeViews = new GraffitiBrushStrokeViews(rootView);
        graffitiBrushStrokeViews.init();

        //画笔颜色
        final GraffitiColorLayout graffitiColorLayout = new GraffitiColorLayout(rootView);
        graffitiColorLayout.init();

        drawLayout = (LinearLayout) findViewById(R.id.graffiti_top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.graffiti_bottom_layout);
        container = (FrameLayout) findViewById(R.id.container);

        toggleButton = (ImageView) findViewById(R.id.save_image_view);

        // The checkbox is visible and active from the start and is not kept in a field.
        CheckBox selectCheckBox = (CheckBox) findViewById(R.id.graffiti_top_checkbox);
        selectCheckBox.setOnCheckedChangeListener(this);
        // Stays registered, but resizes and hides drawLayout only when its params are missing or
        // its width differs from bottomLayout's measured width.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = drawLayout.getLayoutParams();

                if (layoutParams == null || layoutParams.width != bottomLayout.getMeasuredWidth()) {
                    layoutParams = new FrameLayout.LayoutParams(bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());
                    drawLayout.setLayoutParams(layoutParams);
                    drawLayout.setVisibility(View.GONE);
                }
            }
        });

        undoButton = (ImageView) findViewById(R.id.top_share_image_view);
        // Clicks on this view share the current page's source URL.
        undoButton.setOnClickListener(this);
    }

    private void setDefaultPaint() {
        LinearLayout brushModel = (LinearLayout) findViewById(R.id.graffiti_brush_model_layout_9);
        brushModel.setSelected(true);
        LinearLayout brushStroke = (LinearLayout) findViewById(R.id.graffiti_brush_stroke_1);
        brushStroke.setSelected(true);
        GraffitiBean.paintDrawViewId = R.id.graffiti_brush_model_layout_9;
        GraffitiBean.paintStorkeViewId = R.id.graffiti_brush_stroke_1;
        GraffitiBean.strokeColor = GraffitiBean.DEFAULT_STROKECOLOR;
        GraffitiBean.strokeSize = GraffitiBean.DEFAULT_STROKESIZE;
        GraffitiBean.strokeType = 1;
    }

    /**
     * 是否有任何图片被涂鸦
     */
    private boolean hasDrawnContent() {
        boolean hasChosen = false;
        // An empty flag array, from an empty URL list, yields false.
        for (boolean canClear : GraffitiBean.m_canClear) {
            if (canClear) {
                hasChosen = true;
                break;
            }
        }
        return hasChosen;
    }

    private Dialog loadingDialog;

    /**
     * The dialog is built once and reused. A released Back key calls onBackPressed, and returning
     * false leaves the dialog's own Back handling in place.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showMessageDialog(this, getString(R.string.draw_tips), getString(R.string.draw_saving_message), new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        DrawPreviewActivity.this.onBackPressed();
                    }
                    return false;
                }
            });
        } else {
            if (!loadingDialog.isShowing()) loadingDialog.show();
        }

    }

    /**
     * Runs on the serial executor with no completion step, so nothing here reports when or whether
     * the writes finished.
     */
    private synchronized void saveAllDrawings() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < GraffitiBean.m_canClear.length; i++) {
                    if (GraffitiBean.m_canClear[i]) {
                        ChageToPng.getInstance().savePng(i);
                    }
                }
                return null;
            }
        };
        task.execute(new Void[0]);
    }

    Dialog exitDialog;

    @Override
    public void onBackPressed() {
        // With drawn pages, confirming finishes the screen without writing them; cancel only
        // closes the dialog.
        if (hasDrawnContent()) {
            SweetAlertDialog sDialog = new SweetAlertDialog(DrawPreviewActivity.this).setTitleText(getString(R.string.draw_tips))
                    .setContentText(getString(R.string.draw_discard_content))
                    .setConfirmText(getString(R.string.draw_discard))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    }).setCancelText(getString(R.string.draw_cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
            sDialog.show();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_image_view:
                onBackPressed();
                break;
            case R.id.save_image_view:
                // m_isEnableDraw is false while the checkbox is ticked, so a click in that state
                // shows the saving dialog instead of finishing.
                if (!GraffitiBean.m_isEnableDraw) {
                    showLoadingDialog();
                } else {
                    if (exitDialog == null) {
                        // Drawn pages are written first and the screen finishes in onPostExecute;
                        // with nothing drawn it finishes at once.
                        if (hasDrawnContent()) {
                            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    for (int i = 0; i < GraffitiBean.m_canClear.length; i++) {
                                        if (GraffitiBean.m_canClear[i])
                                            ChageToPng.getInstance().savePng(i);
                                    }
                                    return true;
                                }

                                @Override
                                protected void onPostExecute(Boolean aBoolean) {
                                    finish();
                                }
                            };
                            task.execute(new Void[0]);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            case R.id.top_share_image_view:
                // Shares the source URL at the current position, not any drawn file.
                ShareSDKUtil.shareImage(this, null, null, imageUrls.get(position));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
