/*
 * A ScrollView holding two image columns that fills them by starting `ImageLoadTask`s for a list
 * of URLs. `setData` stores the URLs, listeners and a task cap, but loading only starts once the
 * first changed layout has found the columns. The height, first child, task cap, task set and
 * touch handler are static, so every instance shares them. When a touch is released, a delayed
 * message carrying this view goes to the shared `UploadHandler`.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.torsaza.golfmaster.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UploadScrollView extends ScrollView implements android.view.View.OnTouchListener {
	private boolean initialized;
	private final String TAG = UploadScrollView.class.getCanonicalName();
	LayoutInflater inflater;
	LinearLayout leftColumn, rightColumn;
	static View firstChild;
	static int viewHeight;
	public static int maxTasks = 1;
	int columnWidth;
	static int lastTouchAction = -1;
	static Set<ImageLoadTask> loadingTasks;
	static Handler scrollHandler = new UploadHandler();

	public UploadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each new instance replaces the shared task set, discarding the set any earlier instance
		// was using.
		loadingTasks = new HashSet<>();
		setOnTouchListener(this);
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first layout that changes size; `columnWidth` takes the left column's
		// width as measured at that point.
		if (changed && !initialized) {
			viewHeight = getHeight();
			firstChild = getChildAt(0);
			leftColumn = (LinearLayout) findViewById(R.id.left_column);
			rightColumn = (LinearLayout) findViewById(R.id.right_column);
			columnWidth = leftColumn.getWidth();
			initialized = true;
			// Covers the case where `setData` came before layout, when `loadImages` had returned
			// early.
			loadImages();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (initialized) {
			firstChild = getChildAt(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The static firstChild would otherwise keep this view, and so its screen, after it closes.
		if (firstChild != null && firstChild == getChildAt(0)) {
			firstChild = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Message msg = new Message();
			msg.obj = this;
			// A 5 ms delay; returning false lets the ScrollView still handle the touch itself.
			scrollHandler.sendMessageDelayed(msg, 5);
		}
		return false;
	}

	/**
	 * Clears both columns and starts at most `maxTasks` tasks, each given its list index. For
	 * example, 10 URLs with `maxTasks` 3 start tasks 0, 1 and 2; a null list starts none.
	 */
	final void loadImages() {
		if (initialized) {
			leftColumn.removeAllViews();
			rightColumn.removeAllViews();
			int count = imageUrls != null ? imageUrls.size() : 0;
			if (count > maxTasks) {
				count = maxTasks;
			}
			for (int i = 0; i < count; i++) {
				ImageLoadTask imageLoadTask = new ImageLoadTask(this, i);
				loadingTasks.add(imageLoadTask);
				imageLoadTask.execute(imageUrls.get(i));
			}
		}
	}

	private List<String> imageUrls;
	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener itemClickListener;

	public void setData(List<String> imageUrls, View.OnClickListener clickListener, AdapterView.OnItemClickListener itemClickListener, int maxTasks) {
		this.imageUrls = imageUrls;
		this.clickListener = clickListener;
		this.itemClickListener = itemClickListener;
		// Written to the static field, so this cap applies to every instance.
		UploadScrollView.maxTasks = maxTasks;
		loadImages();
	}

}
