/*
 * Shows network image addresses as a three-column grid of square, checkable photo tiles, nine per
 * page. loadData stores the selection state and the addresses; the first layout records the
 * columns and their width and loads page one. Each address maps to a local temp path, and a
 * placeholder tile goes into the shortest column; OkGo downloads the file when it is missing, and
 * LoadImageTask saves, scales, caches and shows it. After a finger lifts, the scroll position is
 * polled until it settles, and the next page loads at the bottom once no task is pending. Checkbox
 * changes update the shared selected list and a count sent to the listener.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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
import cn.torsaza.golfmaster.teaching.model.PhotoModel;
import cn.torsaza.golfmaster.utils.BitmapUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 网络相册
 *
 */
public class NetworkAlumbScrollView extends ScrollView implements
        View.OnTouchListener {
    /**
     * 每页要加载图片的数量
     */
    public static final int PAGE_SIZE = 9;
    /**
     * 记录第一列的布局
     */
    private LinearLayout firstColumn;
    /**
     * 记录第二列的布局
     */
    private LinearLayout secondColumn;
    /**
     * 记录第三列的布局
     */
    private LinearLayout threeColumn;
    /**
     * 每一列的宽
     */
    private int columnWidth;
    /**
     * 第一列的高
     */
    private int firstColumnHeight;
    /**
     * 第二列的高
     */
    private int secondColumnHeight;
    /**
     * 第三列的高
     */
    private int thirdColumnHeight;
    /**
     * 是否已经加载完成了一次布局
     *
     */
    private boolean loadOnce;
    /**
     * 图片管理类
     */
    private final PhotoModel photoModel;
    /**
     * 记录所有正在下载或等待下载的任务
     */
    private final Set<LoadImageTask> taskCollection;
    /**
     * 当前已经加载到第几页了
     */
    private int page;
    /**
     * 待加载的网络图片地址
     */
    private List<String> imagePathList;
    /**
     * Local temp paths of all tiles added so far, in load order; setImagePathList replaces it with
     * an empty list along with the address list.
     */
    private ArrayList<String> dstPathList;
    private final Context context;
    // 已经选择的照片的数目
    private int selectedPhotoCount;
    // 已经选择的文件路径
    private List<String> selectedFilePathList;
    // The paths already selected when the album opened; they are never counted
    private List<String> preselectedFilePathList;
    // 最多可以选择多少张照片
    private int maxSelectPhotoCount;
    // 照片选择按钮
    private AdapterView.OnItemClickListener checkBoxOnClickListener;
    /**
     * Log tag taken from the class's canonical name.
     */
    private final String TAG = NetworkAlumbScrollView.class
            .getCanonicalName();
    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, and it is not overridden here,
     * so this limit of 1024*1024*10 = 10,485,760 is a count of bitmaps, not bytes.
     */
    private static final int IMAGE_MAX_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * Scaled bitmaps keyed by local temp path; LoadImageTask reads and fills it, and getCache
     * hands it out.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            IMAGE_MAX_CACHE_SIZE);
    /**
     * Static, so shared by every instance; -1 cannot equal a real scroll offset, so the first poll
     * after a touch always schedules a second one.
     */
    private static int lastScrollY = -1;
    private final LayoutInflater layoutInflater;

    /**
     * Registers this view as its own touch listener so onTouch sees the finger lift; the
     * PhotoModel and inflater are fetched once here.
     */
    public NetworkAlumbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        taskCollection = new HashSet<LoadImageTask>();
        setOnTouchListener(this);
        photoModel = PhotoModel.getInstance(context);
        layoutInflater = LayoutInflater.from(context);
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    /**
     * Only the address list and the temp path list are replaced; page and the three column heights
     * are kept, and invalidate only redraws without adding tiles.
     */
    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
        dstPathList = new ArrayList<String>();
        invalidate();
    }

    /**
     * 监听用户的下滑动作,一旦滑到底部,就加载更多
     */
    private final Handler handler = new Handler() {
        // Each message carries the view; an offset unchanged since the previous poll means
        // scrolling has stopped.
        public void handleMessage(Message msg) {
            NetworkAlumbScrollView scrollView = (NetworkAlumbScrollView) msg.obj;
            int scrollY = scrollView.getScrollY();
            if (scrollY == lastScrollY) {
                // The bottom is reached when viewport height plus offset meets the content height,
                // e.g. 800 + 1200 >= 2000; loading also waits for taskCollection to empty, so one
                // page finishes before the next starts.
                if (scrollViewHeight + scrollY >= scrollLayout.getHeight()
                        && taskCollection.isEmpty()) {
                    scrollView.loadMoreImages();
                }
            } else {
                // Still moving: remember the offset and check again in 5 ms, repeating until two
                // polls agree.
                lastScrollY = scrollY;
                Message message = new Message();
                message.obj = scrollView;
                NetworkAlumbScrollView.this.handler.sendMessageDelayed(message,
                        5);
            }
        }

    };
    /**
     * Static and set by the first onLayout of any instance; the handler reads both to test for the
     * bottom.
     */
    private static int scrollViewHeight;
    private static View scrollLayout;

    /**
     * 当第一次加载该控件时获取该控件的高,子布局,三列布局,以及每一列的宽度
     *
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed && !loadOnce makes this run once, after the view has real sizes, so the height
        // and column width read here are measured values.
        if (changed && !loadOnce) {
            scrollViewHeight = getHeight();
            scrollLayout = getChildAt(0);
            // These ids must exist among the view's descendants, since findViewById searches the
            // child layout.
            firstColumn = (LinearLayout) findViewById(R.id.layout_first_column);
            secondColumn = (LinearLayout) findViewById(R.id.layout_second_column);
            threeColumn = (LinearLayout) findViewById(R.id.layout_three_column);
            // Every tile is a square of the first column's width, so the three columns are
            // expected to be equally wide.
            columnWidth = firstColumn.getWidth();
            loadOnce = true;
            // loadOnce is set first, so the guard in loadMoreImages passes even when no address
            // list has arrived; with none, it only shows the no-more toast.
            loadMoreImages();
        }

    }

    /**
     * 手指抬起时开始监听滚动位置
     *
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP starts polling; returning false lets ScrollView still handle the touch
        // and keep scrolling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Message message = new Message();
                message.obj = this;
                handler.sendMessageDelayed(message, 5);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 加载更多的图片
     */
    public void loadMoreImages() {
        // Returns early only before the first layout with no list; after that the null check in
        // the next condition decides.
        if (imagePathList == null && !loadOnce) {
            return;
        }

        // Page 2 covers indices 18 to 27; with 22 addresses endIndex is clipped to 22, giving four
        // tiles.
        int startIndex = page * PAGE_SIZE;
        int endIndex = page * PAGE_SIZE + PAGE_SIZE;

        if (startIndex < (imagePathList == null ? 0 : imagePathList.size())) {
            ToastUtil.show(R.string.being_loaded);
            if (endIndex > imagePathList.size()) {
                endIndex = imagePathList.size();
            }
            for (int i = startIndex; i < endIndex; i++) {
                String filePath = photoModel.getNetWorkPhotoTempPath(imagePathList.get(i));
                dstPathList.add(filePath);
                // The tile with its placeholder is added at once, before any bitmap exists, so
                // column placement follows address order.
                FrameLayout frameLayout = addImage(filePath, columnWidth,
                        columnWidth);
                // A missing file is downloaded first; an existing one goes straight to
                // LoadImageTask, whose placeholder bitmap argument is never saved because the file
                // is already there.
                if (!new File(filePath).exists()) {
                    downloadImage(imagePathList.get(i), filePath, frameLayout);
                } else {
                    LoadImageTask loadImageTask = new LoadImageTask(filePath,
                            frameLayout);
                    taskCollection.add(loadImageTask);
                    Bitmap srcBitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.empty_photo);
                    loadImageTask.execute(srcBitmap);
                }
            }
            // page advances as soon as the tiles are queued, not when they finish loading.
            page++;
        } else {
            ToastUtil.show(R.string.have_no_more_pictures);
        }
    }

    /**
     * 加载相册时使用
     *
     * @param filePathList        : 相册照片的所有网络地址
     * @param selectedFilePathList 已经选择的照片的文件路径
     * @param maxSelectPhotoCount 最多能选多少张照片
     * @param checkBoxOnClickListener 选择数量变化时的回调
     */
    public void loadData(List<String> filePathList,
                         List<String> selectedFilePathList, int maxSelectPhotoCount,
                         AdapterView.OnItemClickListener checkBoxOnClickListener) {
        this.selectedFilePathList = selectedFilePathList;
        // A copy, so later changes to the shared selected list leave the set of paths present at
        // opening untouched.
        this.preselectedFilePathList = new ArrayList<>(selectedFilePathList);
        this.maxSelectPhotoCount = maxSelectPhotoCount;
        this.checkBoxOnClickListener = checkBoxOnClickListener;
        // The temp path list is reset here too; tiles appear on the first layout or the next load.
        setImagePathList(filePathList);
    }

    /**
     * 从网络下载图片
     *
     * @param srcFile
     * @param dstFile
     * @param frameLayout
     */
    private void downloadImage(String srcFile, final String dstFile,
                               final FrameLayout frameLayout) {
        // The URL is also the OkGo cache key; IF_NONE_CACHE_REQUEST serves a cached bitmap when
        // one exists and requests the network otherwise.
        OkGo.<Bitmap>get(srcFile).cacheKey(srcFile).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).
                execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        LoadImageTask loadImageTask = new LoadImageTask(dstFile,
                                frameLayout);
                        // The task enters taskCollection only when the bitmap arrives, so a
                        // download still in flight does not hold back the next page.
                        taskCollection.add(loadImageTask);
                        loadImageTask.execute(response.body());
                    }

                    @Override
                    public void onCacheSuccess(Response<Bitmap> response) {
                        // A cached response is handled exactly like a network one.
                        onSuccess(response);
                    }

                    // On failure nothing happens: the tile keeps its placeholder and its checkbox
                    // stays hidden.
                    @Override
                    public void onError(Response<Bitmap> response) {
                    }
                });
    }

    /**
     * 获取图片路径，将图片添加到ScrollView中
     *
     * @param picturePath
     *            : 图片路径
     * @param width
     *            :要显示图片的宽度
     * @param height
     *            : 要显示图片的高度
     */
    private FrameLayout addImage(String picturePath, int width,
                                 int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(
                R.layout.adapter_myalumb_gridview, null);
        ImageView imageView = (ImageView) frameLayout
                .findViewById(R.id.imageView_photo);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.empty_photo);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(1, 1, 1, 1);

        // The tag holds the local temp path, the same key used by the cache and the selection
        // list.
        frameLayout.setTag(R.string.image_url, picturePath);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        // height is always columnWidth from loadMoreImages, so each tile adds the same amount to
        // its column.
        findColumnToAdd(frameLayout, height).addView(frameLayout);

        AlumbCheckBox checkBox = (AlumbCheckBox) frameLayout
                .findViewById(R.id.checkBox);
        // Hidden until LoadImageTask shows a real bitmap, so only loaded photos can be checked.
        checkBox.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener(new PhotoCheckBoxListener(
                picturePath));
        return frameLayout;
    }

    /**
     * 找到此时应该添加图片的布局,即三列中高度最小的一列,并记录图片在该列中的上下边界
     *
     * @param frameLayout
     * @param imageHeight
     * @return
     */
    private LinearLayout findColumnToAdd(FrameLayout frameLayout,
                                         int imageHeight) {
        LinearLayout layout = null;

        // 找到三列中高度最小的列
        int column = 1;
        // Strict comparisons keep the lower-numbered column on ties: heights 0,0,0 pick column 1,
        // then 300,0,0 picks 2, then 300,300,0 picks 3, so square tiles fill rows left to right.
        int minHeight = firstColumnHeight;
        if (minHeight > secondColumnHeight) {
            minHeight = secondColumnHeight;
            column = 2;
        }
        // minHeight already holds the smaller of the first two heights, so this compares against
        // both.
        if (minHeight > thirdColumnHeight) {
            column = 3;
        }

        switch (column) {
            case 2:
                // The tags record the tile's top and bottom offset within its column, before and
                // after adding its height.
                frameLayout.setTag(R.string.border_top, secondColumnHeight);
                secondColumnHeight += imageHeight;
                frameLayout.setTag(R.string.border_bottom, secondColumnHeight);
                layout = secondColumn;
                break;
            case 3:
                frameLayout.setTag(R.string.border_top, thirdColumnHeight);
                thirdColumnHeight += imageHeight;
                frameLayout.setTag(R.string.border_bottom, thirdColumnHeight);
                layout = threeColumn;
                break;
            default:
                frameLayout.setTag(R.string.border_top, firstColumnHeight);
                firstColumnHeight += imageHeight;
                frameLayout.setTag(R.string.border_bottom, firstColumnHeight);
                layout = firstColumn;
                break;
        }
        return layout;
    }

    /**
     * Takes a source bitmap, makes sure the temp file exists, returns a square-scaled copy and
     * fills the tile; it stays in taskCollection from start to finish.
     */
    class LoadImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * 图片所在的布局
         */
        private final FrameLayout frameLayout;
        /**
         * 项目存储路径加文件名
         */
        String dstFile;

        public LoadImageTask(String dstFile, FrameLayout frameLayout) {
            this.frameLayout = frameLayout;
            this.dstFile = dstFile;

        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap srcBitmap = params[0];
            // A cache hit skips both the file write and the decode.
            Bitmap bitmap = cache.get(dstFile);
            if (bitmap == null) {
                if (!new File(dstFile).exists()) {
                    // Written only when the file is absent; a mutable ARGB_8888 copy is saved,
                    // leaving the passed bitmap itself unchanged.
                    BitmapUtil.saveBitmap(srcBitmap.copy(Bitmap.Config.ARGB_8888, true), dstFile, 40960);
                }

                // Decoded again from the file and scaled to a columnWidth square, so the cached
                // bitmap matches the tile whatever the source size was.
                bitmap = BitmapUtil.zoomBitmapByWidthAndHeight(dstFile, columnWidth,
                        columnWidth);

                // A null decode is not cached, so a later task retries the file.
                if (bitmap != null) {
                    cache.put(dstFile, bitmap);
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // With no bitmap the tile keeps its placeholder and hidden checkbox.
            if (bitmap != null) {
                ImageView imageView = (ImageView) frameLayout
                        .findViewById(R.id.imageView_photo);
                AlumbCheckBox checkBox = (AlumbCheckBox) frameLayout
                        .findViewById(R.id.checkBox);
                imageView.setImageBitmap(bitmap);
                checkBox.setVisibility(View.VISIBLE);
                for (String selectedPath : selectedFilePathList) {
                    if (selectedPath.equals(dstFile)) {
                        // The path is already in the selected list, so the listener this fires
                        // returns early without changing the count or calling back.
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }
            // Removed whether or not a bitmap came back, which lets the scroll handler load the
            // next page once every task is done.
            taskCollection.remove(this);
        }
    }

    /**
     * One per tile, bound to that tile's local temp path.
     */
    class PhotoCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        private final String path;

        public PhotoCheckBoxListener(String path) {
            this.path = path;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            Log.i(TAG, path);
            // At the limit a new check is undone (setChecked(false) from inside this listener does
            // not call it again). The count covers only photos that were not selected when the
            // album opened (the caller passes the remaining count as the limit), so checking or
            // unchecking a pre-selected photo leaves the count alone and passes the limit.
            if (isChecked
                    && !(selectedFilePathList != null && selectedFilePathList.contains(path))
                    && !preselectedFilePathList.contains(path)
                    && selectedPhotoCount >= maxSelectPhotoCount) {
                ToastUtil.show(R.string.image_number_more_than_limit);
                buttonView.setChecked(false);
                return;
            }

            boolean isExist = false;
            if (!isChecked) {
                // Decrements only when path was in the list. Removal stops at the first match,
                // so modifying the list during the loop does not go on to iterate it.
                for (String filePath : selectedFilePathList) {
                    if (path.equals(filePath)) {
                        if (!preselectedFilePathList.contains(path)) selectedPhotoCount--;
                        selectedFilePathList.remove(filePath);
                        break;
                    }
                }
            } else {
                // A path already in the list returns early with no count change and no callback;
                // this keeps the re-check from onPostExecute silent.
                if (selectedFilePathList != null) {
                    for (String filePath : selectedFilePathList) {
                        if (path.equals(filePath)) {
                            isExist = true;
                            break;
                        }
                    }
                }
                Log.i(TAG, String.valueOf(isExist).toString());

                if (isExist) {
                    return;
                }

                // Recorded only when the temp file exists; otherwise the box stays checked but
                // nothing is added, and the listener still gets the unchanged count.
                if (new File(path).exists()) {
                    if (!preselectedFilePathList.contains(path)) selectedPhotoCount++;
                    selectedFilePathList.add(path);
                }
            }
            // The count travels in the position argument, with null parent and view and -1 as the
            // id.
            if (checkBoxOnClickListener != null) {
                checkBoxOnClickListener.onItemClick(null, null,
                        selectedPhotoCount, -1);
            }
        }

    }
}
