/*
 * Lets the user check photos from the device gallery, up to a quota, then compresses the checked
 * ones and returns their new paths to the caller. onCreate lays out the screen and passes the
 * already-selected photos and the remaining quota to AlumbScrollView, which handles browsing and
 * checking. The commit button runs AlbumUploadTask, which shows a progress dialog, compresses off
 * the UI thread, then returns the paths in a RESULT_OK intent and finishes. The progressDialog
 * field serves as the in-progress flag for the click handler, the task and onDestroy.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.teaching.manager.PhotoManager;
import cn.torsaza.golfmaster.teaching.view.AlumbScrollView;
import cn.torsaza.golfmaster.utils.ImageUtil;
import cn.torsaza.golfmaster.utils.LoginHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlumbActivity extends StatActivity implements View.OnClickListener {

	private AlumbScrollView photoScrollView;
	/**
	 * Total photos allowed; the count already held by PhotoManager is subtracted from it to get
	 * this screen's quota.
	 */
	public static int maxSelectCount = 3;

	private final AdapterView.OnItemClickListener itemClickListener = new AlumbItemClickListener(this);
	
	TextView titleView;
	public Dialog progressDialog;
	int remainingCount;
	
	private void loadPhotos() {
		List<String> selectedPhotos = PhotoManager.getInstance(this).getSelectedPhotos();
		// For example, a limit of 3 with 1 photo already selected gives 2, which feeds both the
		// title text and the scroll view's check limit.
		remainingCount = maxSelectCount - selectedPhotos.size();
		titleView.setText(getString(R.string.default_select_the_picture) + remainingCount);
		photoScrollView.setPhotos(selectedPhotos, remainingCount, itemClickListener);
	}

	private void initViews() {
		Button back = (Button) findViewById(R.id.btn_right);
		back.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		back.setBackgroundResource(R.drawable.btn_commit_selector);
		photoScrollView = (AlumbScrollView) findViewById(R.id.my_scroll_view);
	}
	
	@Override
	public String getPageName() {
		return getString(R.string.baidu_page_album);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_right:
				// A non-null dialog means a task is already running, so repeated taps start no
				// second compression.
				if(progressDialog==null){
					AlbumUploadTask task = new AlbumUploadTask();
					task.execute();
				}
				break;
			case R.id.btn_left:
				finish();
				break;
		}
	}
	
	class AlbumUploadTask extends AsyncTask<Void, Void, ArrayList<String>>{

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			return compressPhotos(params);
		}

		protected void returnResult(ArrayList<String> result) {
			super.onPostExecute(result);
			if(progressDialog!=null) progressDialog.dismiss();
			progressDialog = null;
			Intent returnIntent = new Intent(AlumbActivity.this, AskActivity.class);
			// The key is "List", the simple name of java.util.List; if no photo compressed
			// successfully, an empty list is still returned with RESULT_OK.
			returnIntent.putStringArrayListExtra(List.class.getSimpleName(), result);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			returnResult(result);
		}

		protected ArrayList<String> compressPhotos(Void... params) {
			ArrayList<String> paths = new ArrayList<String>();
			// Reads the checked paths from the scroll view on the background thread; a photo whose
			// compression fails is dropped rather than failing the batch.
			List<String> selectedPhotos = photoScrollView.getUploadPhotoPathList();
			for(String pathBefore : selectedPhotos){
				String path = PhotoManager.getInstance(AlumbActivity.this).getCompressedPath(pathBefore);
				if(ImageUtil.compressImage(pathBefore, path, 960.0f, 960.0f, 40960)) paths.add(path);
			}
			return paths;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog==null) {
				progressDialog = LoginHelper.createProgressDialog(AlumbActivity.this);
				progressDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page","相册");
		MobclickAgent.onEventValue(this, "forum", map,1);
		setContentView(R.layout.activity_alumb);
		initViews();
		// Runs after initViews, since it writes to titleView and photoScrollView.
		loadPhotos();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity if it is destroyed mid-task.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		System.gc();
		super.onDestroy();
	}
}
