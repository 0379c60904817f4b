/*
 * Shows the device's gallery images as a three-column grid of square thumbnails that the user can
 * check, within a limit. setPhotos starts PhotoQueryTask, which reads image paths from MediaStore
 * in the background. The first page is built only once both that list and the first layout, which
 * finds the columns and their width, are available; whichever comes second calls loadNextPage.
 * Each cell gets a ThumbnailLoadTask that decodes a scaled, rotated bitmap through a shared
 * LruCache and reveals the cell's checkbox when the image arrives. PhotoCheckListener keeps
 * checkedStates and selectedCount in step and reports the count to the caller's listener.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlumbScrollView extends ScrollView implements View.OnTouchListener {
	private final String logTag = AlumbScrollView.class.getCanonicalName();

	/**
	 * Set from this view's height on the first changed layout; static, so it is shared by every
	 * instance.
	 */
	static int viewportHeight;
	static int NO_INDEX = -1;

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Pages already added; the next page starts at pageIndex * 18.
	 */
	private int pageIndex;

	View contentView;
	private LinearLayout firstColumn;
	private LinearLayout secondColumn;
	private LinearLayout thirdColumn;

	/**
	 * Running pixel height of each column's cells, used to pick the shortest column for the next
	 * cell.
	 */
	private int firstColumnBottom;
	private int secondColumnBottom;
	private int thirdColumnBottom;

	private List<String> photoPaths;
	/**
	 * Path to checked flag; unchecked photos stay in the map as false rather than being removed.
	 */
	private final Map<String, Boolean> checkedStates;
	/**
	 * Photos chosen before this screen opened, used only to reject checking them again.
	 */
	private List<String> selectedPaths;
	private AdapterView.OnItemClickListener selectionListener;

	/**
	 * The quota passed by the caller, not the overall limit.
	 */
	private int maxSelectable;
	private int selectedCount;

	// 列宽，图片单元格为正方形
	private int columnWidth;

	final Handler handler;
	/**
	 * Tasks still decoding; each one removes itself when it finishes.
	 */
	final Set<ThumbnailLoadTask> loadingTasks;

	/**
	 * Set once, on the first changed layout, so the columns and width are captured only one time.
	 */
	private boolean columnsReady;

	/**
	 * sizeOf counts each entry by its bitmap's byte count, so this bounds the bytes of cached
	 * bitmaps.
	 */
	private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(10485760) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public AlumbScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new UiHandler(this);
		loadingTasks = new HashSet<ThumbnailLoadTask>();
		setOnTouchListener(this);
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<String, Boolean>();
	}

	private FrameLayout createPhotoCell(String path, int width, int height) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width, height);
		FrameLayout cell = (FrameLayout) inflater.inflate(
				R.layout.adapter_myalumb_gridview, null);
		ImageView imageView = (ImageView) cell
				.findViewById(R.id.imageView_photo);
		imageView.setLayoutParams(layoutParams);
		// The placeholder stays if decoding yields no bitmap.
		imageView.setImageResource(R.drawable.empty_photo);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(1, 1, 1, 1);

		cell.setTag(R.string.image_url, path);
		LinearLayout linearLayout;
		cell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth,
				columnWidth));
		// placeInColumn always picks one of the three columns, which onLayout has found by now.
		if ((linearLayout = placeInColumn(cell, height)) != null)
			linearLayout.addView(cell);

		AlumbCheckBox checkBox = (AlumbCheckBox) cell
				.findViewById(R.id.checkBox);
		// Hidden until ThumbnailLoadTask shows the image, so a photo whose thumbnail fails can
		// never be checked.
		checkBox.setVisibility(View.GONE);
		checkBox.setOnCheckedChangeListener(new PhotoCheckListener(path));
		return cell;
	}

	/**
	 * Picks the column with the smallest bottom, ties going to the earlier column: bottoms 200,
	 * 100, 100 take the else branch and choose column 2. With equal square cells, starting from 0,
	 * 0, 0, this fills columns 1, 2, 3 in turn. The cell's top and bottom offsets in its column
	 * are stored as tags.
	 */
	private LinearLayout placeInColumn(FrameLayout cell, int height) {
		LinearLayout column = null;
		int columnIndex = 3;
		if (firstColumnBottom <= secondColumnBottom) {
			if (firstColumnBottom <= thirdColumnBottom) {
				columnIndex = 1;
			}
		} else {
			if (secondColumnBottom <= thirdColumnBottom) {
				columnIndex = 2;
			}
		}

		switch (columnIndex) {
		case 1:
			cell.setTag(R.string.border_top, Integer.valueOf(firstColumnBottom));
			firstColumnBottom = firstColumnBottom + height;
			cell.setTag(R.string.border_bottom,
					Integer.valueOf(firstColumnBottom));

			column = firstColumn;
			break;

		case 2:
			cell.setTag(R.string.border_top,
					Integer.valueOf(secondColumnBottom));
			secondColumnBottom = secondColumnBottom + height;
			cell.setTag(R.string.border_bottom,
					Integer.valueOf(secondColumnBottom));

			column = secondColumn;
			break;

		case 3:
			cell.setTag(R.string.border_top,
					Integer.valueOf(thirdColumnBottom));

			thirdColumnBottom = thirdColumnBottom + height;
			cell.setTag(R.string.border_bottom,
					Integer.valueOf(thirdColumnBottom));

			column = thirdColumn;
			break;
		default:
			break;
		}
		return column;
	}

	/**
	 * Returns image paths newest first, by date taken.
	 */
	public List<String> queryImagePaths(Context context) {
		List<String> photoPaths = new ArrayList<String>();
		Cursor cursor;
		/**
		 * 方法参数说明 Media.EXTERNAL_CONTENT_URI 查询的地址 projection 要查询的列 null selection
		 * 查询的where语句，为null表示查询全部 null selectionArgs selection中？所代表的值 null orderBy
		 * 排序方式，为null表示默认排序。 DESC降序排列 ASC 升序排列
		 */
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.DATE_TAKEN };
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Index 1 is DATA (the file path) and index 2 is SIZE, following the
					// projection order.
					String path = cursor.getString(1);
					int size = 0;
					try {
						 // An unparsable size leaves size at 0, so that image is skipped by the
						 // filter below.
						 size = Integer.parseInt(cursor.getString(2));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 过滤掉空文件和缓存目录中的图片
					if (size > 0 && path.indexOf("cache") == -1) {
						photoPaths.add(path);
					}

				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return photoPaths;
	}

	/**
	 * Adds the next 18 paths as cells, each with its own decode task. With 40 photos: page 0
	 * covers 0–17, page 1 covers 18–35, page 2 is clamped from 36–53 to 36–39, and page 3 starts
	 * at 54 ≥ 40, so only the no-more toast is shown.
	 */
	public void loadNextPage() {
		if (photoPaths == null)
			return;

		ThumbnailLoadTask loadTask;
		int startIndex = pageIndex * 18, endIndex = pageIndex * 18 + 18;
		if (startIndex < photoPaths.size()) {
			ToastUtil.show(getContext().getString(R.string.being_loaded));
			if (endIndex > photoPaths.size()) {
				endIndex = photoPaths.size();
			}
			FrameLayout cell = null;
			for (int x = startIndex; x < endIndex; x = x + 1) {
				try {
					cell = createPhotoCell(photoPaths.get(x), columnWidth,
							columnWidth);
				} catch (Exception e) {
					e.printStackTrace();
					cell = null;
				}
				loadTask = new ThumbnailLoadTask(cell);
				loadingTasks.add(loadTask);
				// The thread-pool executor lets a page's thumbnails decode in parallel instead of
				// one after another on AsyncTask's serial executor.
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						photoPaths.get(x));
			}
			pageIndex = pageIndex + 1;
		} else {
			ToastUtil.show(getContext().getString(R.string.have_no_more_pictures));
		}
	}

	/**
	 * Only stores the arguments and starts the query; the grid fills later, from applyPhotos or
	 * onLayout.
	 */
	public void setPhotos(List<String> alumbList, int maxSelectCount,
			AdapterView.OnItemClickListener itemClickListener) {
		selectedPaths = alumbList;
		maxSelectable = maxSelectCount;
		selectionListener = itemClickListener;

		PhotoQueryTask photoTask = new PhotoQueryTask();
		photoTask.execute();
	}

	public LruCache<String, Bitmap> getCache() {
		return bitmapCache;
	}

	/**
	 * Keeps query order (newest first) and includes only paths whose flag is true. AlumbActivity
	 * calls this from a background thread.
	 */
	public ArrayList<String> getUploadPhotoPathList() {
		ArrayList<String> uploadPhotoPathList = new ArrayList<String>();
		for (String photo : photoPaths) {
			if (checkedStates.get(photo) != null
					&& checkedStates.get(photo) == true) {
				uploadPhotoPathList.add(photo);
			}
		}
		return uploadPhotoPathList;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// If the query has already finished, the first page loads here; otherwise applyPhotos
		// loads it. Both run on the UI thread, so exactly one of them starts it.
		if (changed && !columnsReady) {
			viewportHeight = getHeight();
			contentView = getChildAt(0);

			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			thirdColumn = (LinearLayout) findViewById(R.id.three_column);
			// think of it as square, we can just use this property any way
			columnWidth = firstColumn.getWidth();
			columnsReady = true;
			if (photoPaths != null) loadNextPage();
		}
	}

	class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

		private final String photoPath;

		public PhotoCheckListener(String path) {
			photoPath = path;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.i(logTag, photoPath);
			// At the limit (e.g. quota 2 with 2 checked), a new check is undone; setChecked(false)
			// calls back into the else branch below, which returns early.
			if (isChecked && selectedCount >= maxSelectable) {
				ToastUtil.show(getContext().getString(R.string.image_number_more_than_limit));
				buttonView.setChecked(false);
			} else {
				if (isChecked) {
					boolean selected = false;
					if (selectedPaths != null) {
						for (String path : selectedPaths) {
							if (photoPath.equals(path)) {
								selected = true;
								break;
							}
						}
					}
					Log.i(logTag, String.valueOf(selected).toString());
					// Rejects re-checking a photo chosen before this screen opened.
					if (selected) {
						ToastUtil.show(getContext().getString(R.string.the_image_repeating_selection));
						buttonView.setChecked(false);
						return;
					}
					checkedStates.put(photoPath, true);
					selectedCount = selectedCount + 1;

				} else {
					// 被拒绝的勾选会回调到这里，此时该图片并未计入已选数量
					if (!Boolean.TRUE.equals(checkedStates.get(photoPath))) {
						return;
					}
					checkedStates.put(photoPath, false);
					selectedCount = selectedCount - 1;
				}

				if (selectionListener != null) {
					// The selected count travels as the position argument, with no parent, no view
					// and an id of -1.
					selectionListener.onItemClick(null, null, selectedCount,
							-1L);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Message message = new Message();
			message.obj = this;
			// After a 5 ms delay, posts a message carrying this view to UiHandler each time a
			// finger lifts.
			handler.sendMessageDelayed(message, 5);
		}
		// Returning false leaves the touch unconsumed, so ScrollView still scrolls normally.
		return false;
	}

	class PhotoQueryTask extends AsyncTask<Void, Void, List<String>> {

		@Override
		protected List<String> doInBackground(Void... params) {
			return queryPhotos(params);
		}

		protected void applyPhotos(List<String> result) {
			super.onPostExecute(result);
			photoPaths = result;
			// Cells need the column widths, so the first page waits for the first layout.
			if (columnsReady) loadNextPage();
		}

		@Override
		protected void onPostExecute(List<String> result) {
			applyPhotos(result);
		}

		protected List<String> queryPhotos(Void... params) {
			return queryImagePaths(context);
		}
	}

	class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

		private final FrameLayout cell;

		public ThumbnailLoadTask(FrameLayout layout) {
			cell = layout;
		}

		/**
		 * Decodes the image at about column size and rotates it by the reported degree when
		 * nonzero. The rotated result is cached, so a cache hit needs no second rotation; a null
		 * result is not cached and is decoded again next time.
		 */
		private Bitmap decodeThumbnail(String photoPath) {
			Bitmap bitmap = ImageUtil.decodeBitmap(photoPath, columnWidth,
					columnWidth);
			if (bitmap != null) {
				int degree = ImageUtil.readPictureDegree(photoPath);
				if(degree!=0) bitmap = ImageUtil.rotateBitmap(bitmap, degree);
				bitmapCache.put(photoPath, bitmap);
			}
			return bitmap;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		protected Bitmap loadBitmap(String... params) {
			Bitmap bitmap;
			if ((bitmap = bitmapCache.get(params[0])) == null)
				bitmap = decodeThumbnail(params[0]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showThumbnail(bitmap);
		}

		/**
		 * With a null bitmap the placeholder stays and the checkbox stays hidden; the task is
		 * removed from loadingTasks either way.
		 */
		protected void showThumbnail(Bitmap bitmap) {
			if (bitmap != null) {
				ImageView imageView = (ImageView) cell
						.findViewById(R.id.imageView_photo);
				AlumbCheckBox checkBox = (AlumbCheckBox) cell
						.findViewById(R.id.checkBox);
				imageView.setImageBitmap(bitmap);
				checkBox.setVisibility(View.VISIBLE);
			}
			loadingTasks.remove(this);
		}
	}
}
