/*
 * Popup menu that lists a string array; tapping a row dismisses the popup and reports that row's
 * text and index to the listener. The constructor makes the window focusable and closable by
 * outside touches, inflates popup_scorecard_more and binds its ListView to an inner adapter. The
 * adapter and the click handler both read the values field, so setValues changes both what is
 * shown and what is reported. show places the window just below an anchor view, near the right
 * screen edge.
 */
package cn.torsaza.golfmaster.scoring.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;

/**
 * @describe 记分版更多菜单
 */
public class ScoreCardMorePopup extends PopupWindow {

    /**
     * Used as the list when the constructor is passed null values.
     */
    public static final String[] TITLES = new String[]{"修改比赛信息", "邀请球僮记分", "战绩卡", "取消比赛"};

    public static final String[] TITLES_CREATOR = new String[]{"修改比赛信息", "邀请球僮记分", "取消比赛"};

    public static final String[] TITLES_ENDED = new String[]{"战绩卡"};

    /**
     * Pixel gap subtracted from the screen width when show computes the popup's x position.
     */
    protected final int LIST_PADDING = 10;
    private final Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private final int popupGravity = Gravity.NO_GRAVITY;
    private final Context mContext;
    /**
     * Read once at construction and reused by every show call.
     */
    private final int mScreenWidth;

    private ListView mListView;
    private TitlePopupAdapter adapter;
    private String[] values;
    private OnItemOnClickListener mItemOnClickListener;

    public ScoreCardMorePopup(Context context, String[] values) {
        this(context, values, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ScoreCardMorePopup(Context context, String[] values, int width, int height) {
        this.values = values;
        if(this.values == null) this.values = TITLES;
        this.mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.popwin_anim_style);
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        setWidth(width);
        setHeight(height);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_scorecard_more, null);
        setContentView(view);

        initUI();

    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back, and reads values at click time, so the reported
                // text matches the current list.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(values[position], position);
                }
            }
        });
        adapter = new TitlePopupAdapter();
        mListView.setAdapter(adapter);
    }

    public void show(View v) {
        v.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0]
                + v.getWidth(), mLocation[1] + v.getHeight());

        // x puts the window half its width to the left of a point 10 px inside the right edge;
        // e.g. screen 1080 and width 400 give 1080 - 10 - 200 = 870. y is the anchor's bottom on
        // screen, so the popup opens directly below it.
        showAtLocation(v, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2),
                mRect.bottom);
    }

    /**
     * Passing null empties the list, since getCount treats null as zero rows.
     */
    public void setValues(String[] list) {
        values = list;
        adapter.notifyDataSetChanged();
    }

    // 设置菜单项点击监听器
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(String itemName, int position);
    }

    /**
     * 对PopupWindow列表进行填充的适配器
     */
    class TitlePopupAdapter extends BaseAdapter {
        /**
         * Recycles rows through the Itemview holder stored as each row's tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            Itemview itemview;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_popup_scorecard_more, null);
                itemview = new Itemview();
                itemview.text = (TextView) view.findViewById(R.id.text);
                view.setTag(itemview);
            } else {
                itemview = (Itemview) view.getTag();
            }

            itemview.text.setText(getItem(position));
            return view;
        }

        @Override
        public String getItem(int position) {
            return values[position];
        }

        @Override
        public int getCount() {
            return values == null ? 0 : values.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Itemview {
            public TextView text;
        }
    }
}
