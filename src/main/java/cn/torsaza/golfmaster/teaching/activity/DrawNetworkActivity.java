/*
 * Multi-image drawing screen with one DrawNetworkFragment page for each URL in the "question_urls"
 * extra, each wrapped in a DrawBean. Pages share state through GraffitiBean statics: m_canClear
 * holds one flag per page marking drawn pages, and m_isEnableDraw and viewPagerCanScroll are
 * flipped by the top checkbox. Flagged pages are written through ChageToPng.savePng(index) when
 * the checkbox is ticked, when the pager scrolls with hasPendingChanges set, or on save. Save then
 * registers every destination path the beans report with GraffitiManager and opens AnswerActivity
 * with the original question data.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import cn.torsaza.golfmaster.headlines.beans.DrawBean;
import cn.torsaza.golfmaster.teaching.Fragment.DrawNetworkFragment;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushModeLayout;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushStrokeViews;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiColorLayout;
import cn.torsaza.golfmaster.teaching.manager.GraffitiManager;
import cn.torsaza.golfmaster.teaching.view.DrawStillViewPager;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;

public class DrawNetworkActivity extends StatActivity implements CompoundButton.OnCheckedChangeListener {

	private View rootView;
	DrawStillViewPager viewPager;
	LinearLayout bottomLayout;
	TextView pageIndicator;
	private ImageView saveButton;
	private LinearLayout drawLayout;
	private FrameLayout container;

	GraffitiManager graffitiManager;
	PhotoPagerTabAdapter pagerAdapter;

	/**
	 * Current page index: it starts from the "intent_position" extra, is overwritten by
	 * onPageScrolled, and picks the bean to share.
	 */
	int position;
	ArrayList<String> questionUrls;
	private String questionUuid;

	ArrayList<DrawBean> drawBeans;

	Dialog exitDialog;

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

	boolean hasPendingChanges; // 是否有变更未保存

	/**
	 * Set just before a background save starts and cleared in its onPostExecute, so onPageScrolled
	 * does not start a second save while one runs.
	 */
	private boolean isSaving;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());
			drawLayout.setLayoutParams(layoutParams);
			drawLayout.setVisibility(View.VISIBLE);
			// While the controls are shown, drawing is off and the pager may scroll; unchecking
			// reverses both flags.
			GraffitiBean.m_isEnableDraw = false;
			GraffitiBean.viewPagerCanScroll = true;
			undoButton.setVisibility(View.VISIBLE);

			saveAllDrawings();

		} else {
			drawLayout.setVisibility(View.GONE);
			GraffitiBean.m_isEnableDraw = true;
			GraffitiBean.viewPagerCanScroll = false;
			undoButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Needs a non-null "question_urls" extra, since its size is read without a check.
	 */
	private void initPager() {
		graffitiManager = GraffitiManager.getInstance(this);

		position = getIntent().getIntExtra("intent_position", 0);
		questionUuid = getIntent().getStringExtra("question_uuid");
		questionUrls = getIntent().getStringArrayListExtra("question_urls");

		pagerAdapter = new PhotoPagerTabAdapter(this, viewPager);

		drawBeans = new ArrayList<DrawBean>();
		for (int i = 0; i < questionUrls.size(); i++) {
			DrawBean drawBean = new DrawBean();
			drawBean.setSourceUrl(questionUrls.get(i));
			drawBeans.add(drawBean);
			Bundle boundle = new Bundle();
			boundle.putSerializable("url", drawBean);
			boundle.putInt("bundle_position", i);

			// Item ids are offset by 256, so page 0 gets id 256 and page 3 gets id 259.
			pagerAdapter.addItemInfo(i + 256, "", DrawNetworkFragment.class, boundle);
		}

		// A limit of size minus one keeps every page within reach of any position; for example, 4
		// URLs give a limit of 3. With one URL the value 0 is raised to ViewPager's minimum of 1.
		viewPager.setOffscreenPageLimit(questionUrls.size() - 1);
		// The indicator is 1-based: position 0 of 4 URLs shows "1/4".
		pageIndicator.setText(position + 1 + "/" + questionUrls.size());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
				if (hasPendingChanges) {
					if (!isSaving)
						saveAllDrawings();
				} else {
					int size = questionUrls.size();
					// The indicator is updated only when no changes are pending; for example, pos
					// 2 with 4 URLs shows "3/4".
					pageIndicator.setText(pos % size + 1 + "/" + size);
				}
				position = pos;
			}
		});
		viewPager.setCurrentItem(position);
		// One false flag per page; drawn pages set their own flag, and every save path and the
		// Back prompt scan this array.
		GraffitiBean.m_canClear = new boolean[questionUrls.size()];
	}

	private ImageView undoButton;

	/**
	 * Acts only while the checkbox is hidden: it reveals and enables it, shows the share button
	 * and ticks it, which fires onCheckedChanged and starts a save if it was unticked.
	 */
	public void showSelectionControls() {
		if (selectCheckBox.getVisibility() != View.VISIBLE) {
			selectCheckBox.setEnabled(true);
			selectCheckBox.setVisibility(View.VISIBLE);
			undoButton.setVisibility(View.VISIBLE);
			selectCheckBox.setChecked(true);
		}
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

		saveButton = (ImageView) findViewById(R.id.save_image_view);
		saveButton.setImageResource(R.drawable.draw_save);

		selectCheckBox = (CheckBox) findViewById(R.id.graffiti_top_checkbox);
		selectCheckBox.setOnCheckedChangeListener(this);
		// The checkbox stays hidden and inert until showSelectionControls reveals it.
		selectCheckBox.setEnabled(false);
		selectCheckBox.setVisibility(View.INVISIBLE);
		// Stays registered for every layout pass, but resizes and hides drawLayout only when it
		// has no params or its width differs from bottomLayout's measured width.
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

		// Despite the field name, this is the top share button; its click shares the current
		// page's image.
		undoButton = (ImageView) findViewById(R.id.top_share_image_view);
		undoButton.setOnClickListener(this);
		undoButton.setVisibility(View.INVISIBLE);
	}
	
	private void setDefaultPaint(){
		LinearLayout brushModel=(LinearLayout) findViewById(R.id.graffiti_brush_model_layout_9);
		brushModel.setSelected(true);
		LinearLayout brushStroke=(LinearLayout) findViewById(R.id.graffiti_brush_stroke_1);
		brushStroke.setSelected(true);
		GraffitiBean.paintDrawViewId = R.id.graffiti_brush_model_layout_9;
		GraffitiBean.paintStorkeViewId = R.id.graffiti_brush_stroke_1;
		GraffitiBean.strokeColor = GraffitiBean.DEFAULT_STROKECOLOR;
		GraffitiBean.strokeSize = GraffitiBean.DEFAULT_STROKESIZE;
		GraffitiBean.strokeType = 1;
	}

	public CheckBox selectCheckBox;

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

	/**
	 * Runs on THREAD_POOL_EXECUTOR, so it can overlap other AsyncTasks, whereas the save click
	 * uses the serial execute(). Both flags are cleared on the main thread when it finishes.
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

			@Override
			protected void onPostExecute(Void aVoid) {
				hasPendingChanges = false;
				isSaving = false;
			}
		};
		isSaving = true;
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Shares the edited file when the bean has a destination path, otherwise the bean's source
	 * path.
	 */
	private synchronized void openBeanImage(DrawBean bean) {
		if (bean.getDstPath() != null)
			ShareSDKUtil.shareImage(this, null, null, bean.getDstPath());
		else
			ShareSDKUtil.shareImage(this, null, null, bean.getSourcePath());
	}

	/**
	 * A null list registers nothing but still opens AnswerActivity with the original question
	 * extras, then finishes this screen.
	 */
	private void returnResults(ArrayList<String> list) {
		Intent intent = new Intent(this, AnswerActivity.class);
		intent.putExtra("question_uuid", questionUuid);
		intent.putStringArrayListExtra("question_urls", questionUrls);
		if (list != null) {
			for (String str : list) {
				graffitiManager.addImage(new File(str));
			}
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// Confirming discard calls returnResults(null), which goes on to AnswerActivity rather
		// than only closing this screen.
		if (hasDrawnContent()) {
			SweetAlertDialog sDialog = new SweetAlertDialog(DrawNetworkActivity.this).setTitleText(getString(R.string.draw_tips))
					.setContentText(getString(R.string.draw_discard_content))
					.setConfirmText(getString(R.string.draw_discard))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							returnResults(null);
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
				if (exitDialog == null) {
					// Drawn pages are written on the serial executor first; the paths are
					// collected in onPostExecute on the main thread, after every savePng call has
					// returned.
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
								ArrayList<String> list = new ArrayList<String>();
								// Paths are gathered in page order, and beans without a
								// destination path are skipped.
								for (int i = 0; i < drawBeans.size(); i++) {
									if (drawBeans.get(i).getDstPath() != null) {
										list.add(drawBeans.get(i).getDstPath());
									}
								}
								returnResults(list);
							}
						};
						task.execute(new Void[0]);
					} else {
						// With nothing drawn, any destination paths the beans already hold are
						// still returned.
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < drawBeans.size(); i++) {
							if (drawBeans.get(i).getDstPath() != null) {
								list.add(drawBeans.get(i).getDstPath());
							}
						}
						returnResults(list);
					}
				}
				break;
			case R.id.top_share_image_view:
				// Uses the last position reported by onPageScrolled.
				openBeanImage(drawBeans.get(position));
				break;
		}
	}
}
