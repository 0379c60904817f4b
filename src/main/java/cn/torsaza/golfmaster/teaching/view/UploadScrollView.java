/*
 * Lays out up to maxCount images across three column layouts, each loaded by its own
 * ColumnImageTask. Loading runs only after the first layout has found the columns, so setImages
 * and the first layout can come in either order; whichever runs second starts the tasks. The cap,
 * the content view, the height, the task set and the touch handler are static, so every instance
 * shares them. When a finger lifts, the view posts itself to the shared handler after a short
 * delay.
 */
package cn.torsaza.golfmaster.teaching.view;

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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.torsaza.golfmaster.R;

public class UploadScrollView extends ScrollView implements View.OnTouchListener {
    private final String tag = UploadScrollView.class.getCanonicalName();
    LayoutInflater inflater;
    LinearLayout leftColumn;
    LinearLayout centerColumn;
    LinearLayout rightColumn;
    int columnWidth;
    private boolean initialized;
    private List<String> imagePaths;
    OnClickListener clickListener;
    AdapterView.OnItemClickListener itemClickListener;
    public static int maxCount = 3;
    static int selectedIndex = -1;
    static Handler delayHandler = new ScrollHandler();
    static View contentView;
    static int viewHeight;
    static Set<ColumnImageTask> uploadTasks;

    public UploadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new instance replaces the shared set, so tasks recorded by an earlier instance are
        // no longer tracked.
        uploadTasks = new HashSet<ColumnImageTask>();
        this.setOnTouchListener(this);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the columns and starts one task per path up to the cap. If there are fewer paths than
     * the cap, one more task is started with an empty path at the next index. For example, with 5
     * paths and a cap of 3 you get tasks 0 to 2 and no extra task. With 1 path you get task 0 and
     * an empty-path task 1. With a null list you get only an empty-path task 0. The guard is
     * needed because the columns are null before the first layout.
     */
    final void refreshColumns() {
        if (initialized) {
            leftColumn.removeAllViews();
            centerColumn.removeAllViews();
            rightColumn.removeAllViews();
            int length = 0;
            if (imagePaths != null) {
                length = imagePaths.size();
            }
            if (length > maxCount) {
                length = maxCount;
            }
            ColumnImageTask task;
            for (int i = 0; i < length; i++) {
                task = new ColumnImageTask(this, i);
                // Tasks are kept in the shared set so that detaching can drop them.
                uploadTasks.add(task);
                task.execute(imagePaths.get(i));
            }
            if (length < maxCount) {
                task = new ColumnImageTask(this, length);
                uploadTasks.add(task);
                task.execute("");
            }
        }
    }

    public void setImages(List<String> paths, OnClickListener clickListener, AdapterView.OnItemClickListener itemClickListener, int maxCount) {
        this.imagePaths = paths;
        this.clickListener = clickListener;
        this.itemClickListener = itemClickListener;
        // The cap is static, so this changes it for every instance, not just this one.
        UploadScrollView.maxCount = maxCount;
        refreshColumns();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout that changes bounds. The column width is taken from the
        // left column only.
        if (changed && !initialized) {
            viewHeight = getHeight();
            contentView = getChildAt(0);
            leftColumn = (LinearLayout) findViewById(R.id.left_column);
            centerColumn = (LinearLayout) findViewById(R.id.mid_column);
            rightColumn = (LinearLayout) findViewById(R.id.right_column);
            columnWidth = leftColumn.getWidth();
            initialized = true;
            refreshColumns();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            // Points the shared content view back at this view's child after it is attached again.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared state only when it belongs to this view, so detaching another instance
        // leaves it alone.
        if (contentView != null && contentView == getChildAt(0)) {
            contentView = null;
            uploadTasks.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A new message carries this view to the handler, which runs it 5 ms later, after the
            // lift is processed.
            Message message = new Message();
            message.obj = this;
            delayHandler.sendMessageDelayed(message, 5L);
        }
        // Returning false lets ScrollView handle the touch itself, so scrolling still works.
        return false;
    }


}
