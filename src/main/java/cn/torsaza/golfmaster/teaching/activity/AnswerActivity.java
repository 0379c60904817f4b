/*
 * Lets the user write a reply to one question, named by the question_uuid extra, with text and up
 * to three images, and posts it as a multipart request. mCurPhotoList holds the chosen images and
 * is the list sent on submit. Each time that list changes, the grid gets a new
 * UploadPhotoListAdapter over the matching paths, with a null entry appended as the add cell while
 * fewer than three are chosen. Tapping the add cell opens a bottom dialog whose buttons request a
 * permission. onPermissionGranted then opens the camera, the gallery or NetworkAlumbActivity, and
 * their results come back through onActivityResult, as do PreviewActivity's. Submitting needs a
 * login, and a login that returns RESULT_OK restarts the send.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.teaching.adapter.UploadPhotoListAdapter;
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnswerActivity extends StatActivity implements View.OnClickListener{
	private EditText et_content;
	private TextView tv_title;
	private StillGridView uploadScrollView;
	/**
	 * Chosen images in grid order; their compress paths feed the grid, the preview and the upload.
	 * Gallery, album and preview results replace this list, and camera results are appended to it.
	 */
	private List<LocalMedia> mCurPhotoList = new ArrayList<>();
	/**
	 * Holds the open picker dialog so that onClick can dismiss it.
	 */
	private AlertDialog dialog ;
	private Dialog progressDialog;
	/**
	 * Caps the images; the grid shows an add cell only below this count.
	 */
	private static final int MAX_UPLOAD_COUNT =3;
	private String question_uuid;
	private String dstFile;
	/**
	 * Extra key used both to read the question's image URLs and to pass them on to
	 * NetworkAlumbActivity.
	 */
	public static final String QUESTION_URL_LIST="question_urls";
	private ArrayList<String> mQuestionUrlList;
	private PhotoModel mPhotoModel;
	private UploadPhotoListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String,String> map=new HashMap<>();
		// Reports an analytics event tagged with this screen's page name each time the screen is
		// created.
		map.put("page",getPageName());
		MobclickAgent.onEventValue(this,"forum",map, 1);
		setContentView(R.layout.activity_upload_answer);
		question_uuid=getIntent().getStringExtra("question_uuid");
		mQuestionUrlList =getIntent().getStringArrayListExtra(QUESTION_URL_LIST);
		// Must be set before initView, which reads its photo list.
		mPhotoModel = PhotoModel.getInstance(this);
		initView();
	}
	
	public void initView(){
		et_content= (EditText) findViewById(R.id.et_content);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.reply));
		uploadScrollView= (StillGridView) findViewById(R.id.gridView);
		ArrayList<String> dataList = mPhotoModel.getPhotoList();
		// The files drawn on the question's photos (registered in the shared PhotoModel) start as
		// chosen photos, shown and sent like picked ones; the null "add" slot follows them.
		for (String drawn : dataList) {
			LocalMedia drawnMedia = new LocalMedia();
			drawnMedia.setPath(drawn);
			drawnMedia.setCompressPath(drawn);
			mCurPhotoList.add(drawnMedia);
		}
		// For example, two drawn files give [f1, f2, null], which is three cells with the add cell
		// last; three files leave no add cell.
		if (dataList.size() < MAX_UPLOAD_COUNT) {
			dataList.add(null);
		}
		adapter = new UploadPhotoListAdapter(this, dataList);
		uploadScrollView.setAdapter(adapter);
		uploadScrollView.setOnItemClickListener(showImageOnClickListener);
	}
	
	/**
	 * A null item is the add cell, and a String item is a photo. The tapped position matches
	 * mCurPhotoList because the grid list is built from that list in the same order.
	 */
	private final AdapterView.OnItemClickListener showImageOnClickListener
			= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Object item = parent.getAdapter().getItem(position);
			if (item == null) {
				createUploadModelDialog();
			} else if ( item instanceof String ) {
				ArrayList<String> photoList = new ArrayList<String>();
				Iterator<LocalMedia> iterator = mCurPhotoList.iterator();
				while(iterator.hasNext()){
					LocalMedia localMedia = iterator.next();
					photoList.add(localMedia.getCompressPath());
				}
				Intent intent = new Intent(AnswerActivity.this, PreviewActivity.class);
				intent.putExtra("intent_position", position);
				intent.putExtra("intent_photo_list", photoList);
				startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class));
			}
		}
	};
	/**
	 * The dialog is shown before its window content is set, because an AlertDialog builds its own
	 * content when first shown and would replace a layout set earlier. The buttons can only be
	 * found after that.
	 */
	public void createUploadModelDialog(){
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		if(dialog.getWindow() != null){
			dialog.getWindow().setContentView(R.layout.dialog_photo_select_item);
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is stretched to the full screen width and pinned to the bottom, so it opens
		// as a bottom sheet.
		lp.width = ScreenUtil.getScreenWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		Button cameraButton = (Button) dialog.findViewById(R.id.btn_camera);
		cameraButton.setOnClickListener(this);
		Button albumButton = (Button) dialog.findViewById(R.id.btn_album);
		albumButton.setOnClickListener(this);
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		Button choose_answer = (Button) dialog.findViewById(R.id.btn_ask);
		choose_answer.setOnClickListener(this);
		// The button for choosing from the question's images shows only when there is at least one
		// question URL. It stays hidden when the list is null or empty.
		if(mQuestionUrlList!=null&&mQuestionUrlList.size()>0){
			choose_answer.setVisibility(View.VISIBLE);
		}else{
			choose_answer.setVisibility(View.GONE);
		}
		cameraButton.setText(getString(R.string.photograph).toString());
		albumButton.setText(getString(R.string.picture_from_alumb).toString());
		cancelButton.setText(getString(R.string.cancel).toString());
		choose_answer.setText(getString(R.string.choose_questions_from_images));
		if(mQuestionUrlList!=null&&mQuestionUrlList.size()==0){
			choose_answer.setVisibility(View.GONE);
		}
		dialog.show();
		
	}
	
	@Override
	public void onClick(View view) {
		// Handles the picker dialog buttons registered in createUploadModelDialog as well as the
		// back and submit ids.
		int i = view.getId();
		if (i == R.id.image_back) {
			onBackPressed();

		} else if (i == R.id.btn_camera) {
			dialog.dismiss();
			// The code passed here returns in onPermissionGranted, where 4 opens the camera, 8 the
			// gallery and 7 NetworkAlumbActivity.
			PermissionUtils.requestPermission(this, 4, this);

		} else if (i == R.id.btn_album) {
			dialog.dismiss();
			dialog = null;
			PermissionUtils.requestPermission(this, 8, this);

		} else if (i == R.id.btn_ask) {
			dialog.dismiss();
			PermissionUtils.requestPermission(this, 7, this);

		} else if (i == R.id.btn_cancel) {
			dialog.dismiss();

		} else if (i == R.id.image_submit) {
			// A progress dialog that is still showing means a send is running, so a second tap is
			// ignored.
			if (progressDialog != null && progressDialog.isShowing()) {
				return;
			}
			// Null entries are dropped because sendAnswer reads a compress path from every entry.
			for (int j = 0; j < mCurPhotoList.size(); j++) {
				if (mCurPhotoList.get(j) == null) {
					mCurPhotoList.remove(j);
				}
			}

			sendAnswer();

		}
	}
	private void sendAnswer(){
		// Without a login, the login screen opens, and onActivityResult calls sendAnswer again
		// when it returns RESULT_OK.
		if(!MyInfoModel.getInstance().isLogin()){
			startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
			return;
		}
		// A reply is refused only when the trimmed text is empty and no image is chosen; either
		// one alone is enough to send.
		if(et_content.getText().toString().trim().length()<=0&&mCurPhotoList.size()==0){
			ToastUtil.showTips(0,getString(R.string.cannot_be_empty));
			return;
		}
		if(progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
			progressDialog = DialogUtil.createProgressDialog(this);
			progressDialog.show();
		}
		// Back presses and outside taps cannot close the dialog while the upload runs.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				OkGo.getInstance().cancelTag(this);
			}
		});
		HttpParams httpParams=new HttpParams();
		// Files are numbered from 1, so two images go out as image_1 and image_2, read from their
		// compress paths.
		for(int i=0;i<mCurPhotoList.size();i++){
			httpParams.put("image_"+(i+1),new File(mCurPhotoList.get(i).getCompressPath()));
		}
		httpParams.put("content",et_content.getText().toString().trim(),new boolean[0]);
		
		  ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest) OkGo.post(NetworkConstant.API_URL + "/v10/asking/answers").tag(this))
				 .cacheMode(CacheMode.NO_CACHE)).isMultipart(true))
				 .params("user_uuid",MyInfoModel.getInstance().getMyId(),new boolean[0]))
				 .params("token",MyInfoModel.getInstance().getToken(),new boolean[0]))
				 .params("question_uuid",question_uuid,new boolean[0]))
				 .params(httpParams)).execute(new JsonCallback<BaseResponse<String>>() {
			@Override
			public void onSuccess(Response<BaseResponse<String>> response) {
				// Clears the shared PhotoModel, so the drawn files are not preloaded by initView
				// next time this screen opens.
				PhotoModel.getInstance(AnswerActivity.this).clearData();
				setResult(RESULT_OK);
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				finish();
			}

			@Override
			public void onNeedLogin() {
				DialogUtil.resetLoginDialog(AnswerActivity.this, false);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtil.show(R.string.servererrortips);
			}

			@Override
			public void onFinish() {
				// Every callback that dismisses checks for null and for showing, so a dialog
				// already closed by onError is not touched again.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The album returns the full selection in order. Existing entries with the same compress
		// path are reused, and new URLs become entries whose path and compress path are both the
		// URL. For example, [a, b] with a result of [b, c] becomes [b, c], and the grid shows [b,
		// c, null].
		if (RequestCodeUtil.getInstance().obtainRequestCode(NetworkAlumbActivity.class)
				== requestCode && RESULT_OK == resultCode) {
			ArrayList<String> urls = data.getStringArrayListExtra(List.class.getSimpleName());
			ArrayList<LocalMedia> curPaths = new ArrayList<>();
			for (String dataUrl : urls) {
				boolean exist =false;
				for (LocalMedia cutMedia : mCurPhotoList) {
					if (dataUrl.equals(cutMedia.getCompressPath())) {
						curPaths.add(cutMedia);
						exist=true;
						break;
					}
				}
				if(!exist){
					LocalMedia daoLocalMedia=new LocalMedia();
					daoLocalMedia.setCompressPath(dataUrl);
					daoLocalMedia.setPath(dataUrl);
					curPaths.add(daoLocalMedia);
				}
			}
			mCurPhotoList = curPaths;
			int size = mCurPhotoList.size();
			if (size < MAX_UPLOAD_COUNT) {
				urls.add(null);
			}
			adapter = new UploadPhotoListAdapter(this, urls);
			uploadScrollView.setAdapter(adapter);
		}

		if (RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)
				== requestCode) {
			if(resultCode == RESULT_OK) {
				sendAnswer();
			}
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PreviewActivity.class)) {
			// The preview returns the paths still kept, and the entries whose compress path is
			// among them are kept in their current order. For example, [a, b, c] with [a, c]
			// returned becomes [a, c], and the grid shows [a, c, null].
			ArrayList<String> files = (ArrayList<String>) data.getSerializableExtra("intent_photo_list");
			if (null == files) {
				return;
			}
			int size = files.size();
			ArrayList<LocalMedia> curPaths = new ArrayList<>();
			for (LocalMedia media : mCurPhotoList) {
				for (String file : files) {
					if (file.equals(media.getCompressPath())) {
						curPaths.add(media);
						break;
					}
				}
			}

			mCurPhotoList = curPaths;
			if (size < MAX_UPLOAD_COUNT) {
				files.add(null);
			}
			adapter = new UploadPhotoListAdapter(this, files);
			uploadScrollView.setAdapter(adapter);
		} else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
			if(resultCode == RESULT_OK) {
				sendAnswer();
			}
		} else {
			if(resultCode == RESULT_OK) {
				switch (requestCode){
					case PictureConfig.CHOOSE_REQUEST://相册
						// The gallery was opened with the current list preselected, so its result
						// replaces the whole list.
						mCurPhotoList= PictureSelector.obtainMultipleResult(data);
						ArrayList<String> dataList = new ArrayList<String>();
						for (LocalMedia dataMedia : mCurPhotoList) {
							dataList.add(dataMedia.getCompressPath());
						}
						int size = dataList.size();
						if(size < MAX_UPLOAD_COUNT){
							dataList.add(null);
						}
						adapter = new UploadPhotoListAdapter(this, dataList);
						uploadScrollView.setAdapter(adapter);
						break;
					case PictureConfig.REQUEST_CAMERA://拍照
						// A camera shot is appended, so two chosen images plus one shot make
						// three, and no add cell is added.
						List<LocalMedia> localMedias=PictureSelector.obtainMultipleResult(data);
						mCurPhotoList.addAll(localMedias);
						int cameraSize = mCurPhotoList.size();

						ArrayList<String> dataCameraList = new ArrayList<String>();
						for (LocalMedia dataMedia : mCurPhotoList) {
							dataCameraList.add(dataMedia.getCompressPath());
						}
						if (cameraSize < MAX_UPLOAD_COUNT) {
							dataCameraList.add(null);
						}
						adapter= new UploadPhotoListAdapter(AnswerActivity.this, dataCameraList);
						uploadScrollView.setAdapter(adapter);
						break;
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes PictureSelector's cache files when the screen is destroyed.
		PictureFileUtils.deleteCacheDirFile(this);
		progressDialog = null;
	}
	
	@Override
	public boolean onBackPressedEnd() {
		// The untrimmed text length is checked, so whitespace alone also asks before leaving. The
		// screen closes only when the dialog is confirmed.
		if(et_content.getText().length()>0||mCurPhotoList.size()>0){//有返回记录则返回
			DialogUtil.showAskDialog(this, getString(R.string.tips), getString(R.string.you_are_editing_answer_whether_to_quit),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AnswerActivity.this.finish();

				}
			});
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		switch (requestCode) {
			case 4:
				// Takes one uncompressed-crop photo, compressed, with the result handled in the
				// REQUEST_CAMERA branch.
				PictureSelector.create(AnswerActivity.this)
						.openCamera(PictureMimeType.ofImage())
						.theme(R.style.cameraStyle)
						.selectionMode(PictureConfig.SINGLE)
						.enableCrop(false)
						.compress(true)
						.minimumCompressSize(100)
						.forResult(PictureConfig.REQUEST_CAMERA);
				break;

			case 7:
				Intent intent = new Intent(this, NetworkAlumbActivity.class);
				// Passes the question's URLs and the current compress paths as selected_list, so
				// the album can open with the current choice.
				intent.putStringArrayListExtra(AnswerActivity.QUESTION_URL_LIST, mQuestionUrlList);
				ArrayList<String> dataMedia = new ArrayList<>();
				for (LocalMedia media : mCurPhotoList) {
					dataMedia.add(media.getCompressPath());
				}
				intent.putExtra("selected_list", dataMedia);
				startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(NetworkAlumbActivity.class));
				break;

			case 8:
				// Allows between one and three images, preselecting the current list. The result
				// is handled in the CHOOSE_REQUEST branch, which replaces the list.
				PictureSelector.create(AnswerActivity.this)
						.openGallery(PictureMimeType.ofImage())
						.theme(R.style.cameraStyle)
						.selectionMode(PictureConfig.MULTIPLE)
						.maxSelectNum(3)
						.minSelectNum(1)
						.imageSpanCount(3)
						.selectionMedia(mCurPhotoList)
						.previewImage(true)
						.enableCrop(false)
						.compress(true)
						.minimumCompressSize(100) //小于多少kb的图片不压缩
						.forResult(PictureConfig.CHOOSE_REQUEST);
				break;

			default:
				break;

		}
	}

    @Override
    protected void onStop() {
        // Leaving the screen aborts any upload still running, since the request is tagged with
        // this activity.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

	@Override
	public String getPageName() {
		return "\u8bba\u575b_\u56de\u590d\u8bdd\u9898";
	}
}
