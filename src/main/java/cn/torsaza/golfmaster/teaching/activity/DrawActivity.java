/*
 * Lets the user draw over one image and write the result to a PNG file. onCreate builds the brush
 * controls, then loadImage either hands an "http:" URL to a LoadPhotoView laid over the canvas or
 * decodes a local file directly. Ticking the top checkbox hides the stroke tools, shows the share
 * button and snapshots the canvas to savedPath in the background. The save button writes a
 * snapshot through UploadImageAsyncTask, and on success returnImagePath sends the path back to the
 * caller named by the "from_activity_name" extra, or on to AnswerActivity. Brush settings live in
 * static GraffitiBean fields, which setDefaultPaint resets each time the screen is created.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushModeLayout;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiBrushStrokeViews;
import cn.torsaza.golfmaster.teaching.graffiti.GraffitiColorLayout;
import cn.torsaza.golfmaster.teaching.manager.GraffitiManager;
import cn.torsaza.golfmaster.teaching.view.DrawView;
import cn.torsaza.golfmaster.teaching.view.LoadPhotoView;
import cn.torsaza.golfmaster.teaching.view.PhotoLoadStatus;
import cn.torsaza.golfmaster.utils.BitmapUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DrawActivity extends StatActivity implements CompoundButton.OnCheckedChangeListener {

	DrawView drawView;

	private View rootView;
	private FrameLayout container;

	ImageView saveButton;

	String imageUrl;
	/**
	 * File that snapshots are written to; loadImage fills it from
	 * graffitiManager.createImagePath(), and in zoomed mode the save click replaces it with
	 * imageUrl so the source file itself is overwritten.
	 */
	String savedPath;
	/**
	 * Filled only on the remote-image path and passed on to AnswerActivity when no known caller is
	 * named.
	 */
	private String questionUuid;
	private ArrayList<String> questionUrls;

	Dialog uploadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw);
		initViews();
		loadImage();
	}

	@Override
	public String getPageName() {
		return getString(R.string.page_draw);
	}

	private GraffitiManager graffitiManager;

	/**
	 * Read from the "isZoomed" extra: when true the file is decoded unscaled, saving overwrites
	 * imageUrl, and returnImagePath stays on this screen after resetting the canvas.
	 */
	private boolean isZoomed;
	private void loadImage() {
		graffitiManager = GraffitiManager.getInstance(this);
		imageUrl = getIntent().getStringExtra("url");
		
		isZoomed=getIntent().getBooleanExtra("isZoomed", false);

		if (imageUrl != null&&imageUrl.indexOf("http:")>=0) {
			loadRemoteImage();
		} else {
			Bitmap bitmap = null;
			if (imageUrl != null) {
				if(isZoomed){
					bitmap=BitmapUtil.decodeFile(new File(imageUrl));
				}else{
					// 960 is passed as both bounds for the scaled decode, and the EXIF angle read
					// from the same file is applied only when it is non-zero.
					bitmap=BitmapUtil.decodeScaled(imageUrl, 960.0F, 960.0F);
					int degree = BitmapUtil.readRotationDegree(imageUrl);
					if (degree != 0) {
						bitmap = BitmapUtil.rotate(bitmap, degree);
					}
				}
			}

			// A null bitmap, from a missing "url" extra or a failed decode, leaves save disabled
			// but still hands null to drawView.
			if (bitmap == null) {
				saveButton.setEnabled(false);
			}

			drawView.setImageBitmap(bitmap);
		}

		// A target path is created on both branches, so savedPath is set even before any remote
		// image has finished loading.
		savedPath = graffitiManager.createImagePath();
	}

	/**
	 * Runs only from UploadImageAsyncTask.onPostExecute after a successful write. The canvas is
	 * reset first, so a zoomed screen stays open with a blank edit state.
	 */
	private void returnImagePath(String path) {
		drawView.reset();
				
		if(isZoomed){
			return;
		}

		// Callers are matched by comparing the "from_activity_name" extra with each class's
		// canonical name; a known caller gets the path as "url" in a RESULT_OK intent and this
		// screen finishes.
		if (AskActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from_activity_name"))) {
			Intent intent = new Intent(this, AskActivity.class);
			intent.putExtra("url", path);
			setResult(RESULT_OK, intent);
			finish();
		} else if (AlumbActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from_activity_name"))) {
			Intent intent = new Intent(this, AlumbActivity.class);
			intent.putExtra("url", path);
			setResult(RESULT_OK, intent);
			finish();
		} else if (NetworkAlumbActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from_activity_name"))) {
			Intent intent = new Intent(this, AlumbActivity.class);
			intent.putExtra("url", path);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// No matching caller: the file is registered with graffitiManager and AnswerActivity
			// is opened with the question extras, while this activity stays on the back stack.
			Intent intent = new Intent(this, AnswerActivity.class);
			intent.putExtra("question_uuid", questionUuid);

			intent.putStringArrayListExtra("question_urls", questionUrls);
			graffitiManager.addImage(new File(path));
			startActivity(intent);
		}

	}

	private Dialog loadingDialog;

	private LinearLayout drawLayout;
	private LinearLayout bottomLayout;

	/**
	 * The loader view fills the container above drawView and is given drawView as its target; the
	 * retry listener sets the status back to loading and reloads.
	 */
	private void loadRemoteImage() {
		questionUuid = getIntent().getStringExtra("question_uuid");
		questionUrls = getIntent().getStringArrayListExtra("question_urls");

		final LoadPhotoView photoView = new LoadPhotoView(this);
		photoView.setOnReLoadClickListener(new LoadPhotoView.OnReLoadClickListener() {
			@Override
			public void onClick(View v) {
				photoView.setStatus(PhotoLoadStatus.loading);
				photoView.load();
			}
		});
		photoView.setGravity(Gravity.CENTER);
		photoView.setImage(imageUrl, drawView);
		container.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		photoView.setStatus(PhotoLoadStatus.loading);
		photoView.load();
		photoView.setOnStatusChangedListener(new LoadPhotoView.OnStatusChangedListener() {
			@Override
			public void onChange(PhotoLoadStatus status) {
				switch (status) {
				case success:
					// Removing the loader on success uncovers drawView; other statuses leave the
					// overlay in place so its retry control stays reachable.
					container.removeAllViews();
					break;
				}
			}
		});
	}

	/**
	 * Must run before loadImage, which uses drawView, saveButton and container.
	 */
	private void initViews() {
		rootView = findViewById(R.id.graffiti_root_view);

		drawView = (DrawView) findViewById(R.id.graffiti_draw_view);
		// Paint defaults and the preselected brush views are set before the brush, stroke and
		// color layouts are built from rootView.
		setDefaultPaint(drawView);

		final GraffitiBrushModeLayout graffitiBrushModeLayout = new GraffitiBrushModeLayout(rootView);
		graffitiBrushModeLayout.init();
		
		final GraffitiBrushStrokeViews graffitiBrushStrokeViews = new GraffitiBrushStrokeViews(rootView);
		graffitiBrushStrokeViews.init();
		
		final GraffitiColorLayout graffitiColorLayout = new GraffitiColorLayout(rootView);
		graffitiColorLayout.init();
	

		CheckBox checkBox = (CheckBox) findViewById(R.id.graffiti_top_checkbox);
		checkBox.setOnCheckedChangeListener(DrawActivity.this);

		shareButton = (ImageView) findViewById(R.id.top_share_image_view);
		shareButton.setOnClickListener(this);

		drawLayout = (LinearLayout) findViewById(R.id.graffiti_top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.graffiti_bottom_layout);

		container= (FrameLayout) findViewById(R.id.container);
		saveButton = (ImageView) findViewById(R.id.save_image_view);
	}

	private ImageView shareButton;

	/**
	 * The dialog is built once and reused. Its key listener maps a released Back key to
	 * onBackPressed and returns false, so the dialog still handles Back itself.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtil.showMessageDialog(this, getString(R.string.draw_saving_title), getString(R.string.draw_saving_message), new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
						DrawActivity.this.onBackPressed();
					}
					return false;
				}
			});
		} else {
			if (!loadingDialog.isShowing()) loadingDialog.show();
		}

	}

	/**
	 * The path is captured at call time. The canvas is snapshotted and compressed on the
	 * background thread, and the Boolean result is not read afterwards.
	 */
	private synchronized void saveEditedImage() {
		final String path = savedPath;
		AsyncTask<Void,Void,Boolean> task=new AsyncTask<Void,Void,Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) { 

				Bitmap bitmap = drawView.getCanvasSnapshotBitmap();
				boolean isSaved = false;
				try {
					FileOutputStream stream = new FileOutputStream(new File(path));
					isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isSaved;
			
			}};
		task.execute(new Void[0]);
	}
	
	/**
	 * Marks brush model 9 and stroke 1 as selected and copies the matching ids and default color
	 * and size into GraffitiBean, with stroke type 1.
	 */
	private void setDefaultPaint(DrawView drawView){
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
	
	@Override
	public void onBackPressed() {
		// With edits, Back asks first: confirm finishes without saving, cancel only closes the
		// dialog; with no edits the normal Back runs.
		if (drawView.hasEdits()){
			new SweetAlertDialog(this).setTitleText("提示").setContentText("是否放弃已经编辑的图片?").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					finish();
				}
			}).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			}).show();
		}else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_image_view:
				onBackPressed();
				break;
			case R.id.save_image_view:
				// Zoomed mode writes only when drawView.canSave() is true; otherwise it shows the
				// saving dialog and writes nothing.
				if(isZoomed){
					if (drawView.canSave()) {
						if (uploadDialog == null) {
							Bitmap bitmap = drawView.getCanvasSnapshotBitmap();
							if (isZoomed) {
								savedPath = imageUrl;
							}
							new UploadImageAsyncTask(bitmap, savedPath).execute(new Void[0]);
						}
					} else {
						showLoadingDialog();
					}
					
					break;
				}
				// The snapshot is taken here on the UI thread; only the compression runs in the
				// background task.
				if (uploadDialog == null)
				{
					Bitmap bitmap = drawView.getCanvasSnapshotBitmap();
					if (isZoomed) {
						savedPath = imageUrl;
					}
					new UploadImageAsyncTask(bitmap, savedPath).execute(new Void[0]);
				}
				break;
			case R.id.top_share_image_view:
				// Share prefers savedPath once a snapshot has been written there, by the checkbox
				// toggle or a save, and otherwise falls back to the original imageUrl.
				if (new File(savedPath).exists())
					ShareSDKUtil.shareImage(this, null, null, savedPath);
				else
					ShareSDKUtil.shareImage(this, null, null, imageUrl);
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Writes a bitmap captured on the UI thread to dstPath as a 100-quality PNG. The finally block
	 * closes the stream on both success and failure.
	 */
	private class UploadImageAsyncTask extends AsyncTask<Void, Void, Boolean> {

		Bitmap bitmap;
		String dstPath;

		public UploadImageAsyncTask(Bitmap bitmap, String dstPath) {
			this.bitmap = bitmap;
			this.dstPath = dstPath;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(dstPath);
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A false result, from a failed compress or an IOException, leaves the screen as it is
			// without a message.
			if (result) {
				returnImagePath(dstPath);
			}
		}
	}

	/**
	 * Checked switches to preview: drawLayout takes bottomLayout's measured size and becomes
	 * visible, strokes stop, share appears and a background snapshot starts. Unchecked restores
	 * drawing, hides share and resets the save icon.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bottomLayout.getMeasuredWidth(), bottomLayout.getMeasuredHeight());
			drawLayout.setLayoutParams(layoutParams);
			drawLayout.setVisibility(View.VISIBLE);
			drawView.setDrawStrokeEnable(false);
			shareButton.setVisibility(View.VISIBLE);
			if(isZoomed){
				saveButton.setImageResource(R.drawable.draw_save_zoomed);
			}
			
			saveEditedImage();
		} else {
			drawLayout.setVisibility(View.GONE);
			drawView.setDrawStrokeEnable(true);
			shareButton.setVisibility(View.INVISIBLE);
			saveButton.setImageResource(R.drawable.draw_save);
		}
	}

}
