/*
 * Shows a popup sort menu that lists ActionItem entries in a ListView and marks one row as
 * selected. Callers add items with addAction, choose the marked row with setSelectPosition,
 * register an OnItemOnClickListener and call show with an anchor view. Tapping a row dismisses the
 * popup and then passes the tapped item and its position to the listener. The inner adapter reads
 * mActionItems directly, so it shows the same list that addAction and cleanAction change.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.ActionItem;

import java.util.ArrayList;

/**
 * 排序用的弹出菜单
 */
public class SortPopup extends PopupWindow {
    private final Context mContext;
    /**
     * Backing list shared by the adapter, the click handler and getAction; addAction never adds
     * null.
     */
    private final ArrayList<ActionItem> mActionItems;
    private TitlePopupAdapter adapter;
    private OnItemOnClickListener mItemOnClickListener;
    private boolean mIsDirty;
    private ListView mListView;
    /**
     * Row drawn with the selected icon; an int defaults to 0, so the first row is marked until
     * this is set.
     */
    private int selectPosition;

    protected final int LIST_PADDING = 10;

    /**
     * Reused buffers that show fills with the anchor's screen position and bounds on each call.
     */
    private final Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    /**
     * Screen size is read once here; show uses the width to place the popup.
     */
    private final int mScreenWidth;
    private final int mScreenHeight;

    private final int popupGravity = Gravity.NO_GRAVITY;


    /**
     * 构造函数
     */
    public SortPopup(final Context context) {
        // Delegates with WRAP_CONTENT for both width and height.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造函数
     */
    public SortPopup(final Context context, final int popWidth,
                     final int popHeight) {
        mActionItems = new ArrayList<ActionItem>();

        mContext = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        // 设置弹窗动画
        setAnimationStyle(R.style.popwin_anim_style);
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        // 设置弹窗的宽度和高度
        setWidth(popWidth);
        setHeight(popHeight);

        // Gives the window an empty background drawable, which PopupWindow uses to handle the
        // outside touches enabled above.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.window_shop_sort, null));

        // Must come after setContentView, because initUI looks up the list inside the content
        // view.
        initUI();
    }

    /**
     * 初始化弹窗列表
     */
    private void initUI() {

        mListView = (ListView) getContentView()
                .findViewById(R.id.title_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {

                // 点击之后弹窗消失
                dismiss();

                // position indexes mActionItems directly, since the adapter maps rows to that list
                // one to one.
                if (null != mItemOnClickListener) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position),
                            position);
                }
            }
        });

        adapter = new TitlePopupAdapter();

        mListView.setAdapter(adapter);
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(final View view) {

        // Only the bottom edge of the anchor's rectangle is used below.
        view.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());

        // With NO_GRAVITY the coordinates place the popup's top-left corner on screen, so the
        // popup opens just below the anchor. x is taken from the right screen edge: a 1080-pixel
        // screen and a 400-pixel popup width give 1080 - 10 - 200 = 870.
        showAtLocation(view, popupGravity, mScreenWidth - 10 - getWidth() / 2,
                mRect.bottom);

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 设置选中项
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;

        // Redraws the rows so the marked icon moves; a value outside the list marks no row.
        adapter.notifyDataSetChanged();

    }

    /**
     * 添加子类项
     */
    public void addAction(final ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * 清除子类项
     */
    public void cleanAction() {
        // Sets the dirty flag only when something was actually removed.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到对应的子类项
     */
    public ActionItem getAction(final int position) {
        // Returns null for an out-of-range index instead of throwing.
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }

    /**
     * 设置监听事件
     */
    public void setItemOnClickListener(
            final OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * @ClassName: OnItemOnClickListener
     * @Description: 弹窗子类项按钮监听事件
     */
    public static interface OnItemOnClickListener {
        /**
         * Receives the tapped item and its position after the popup has been dismissed.
         */
        void onItemClick(ActionItem item, int position);
    }

    /**
     * 弹窗列表Adapter
     */
    class TitlePopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(final int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final ItemView mItemView;
            // A row is inflated and its views cached in an ItemView tag only when convertView is
            // null; a recycled row reuses the cached holder instead.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_shop_category_sort, null);
                mItemView = new ItemView();
                mItemView.textView = (TextView) convertView
                        .findViewById(R.id.textView);
                mItemView.textView.setSingleLine(true);
                mItemView.imageView = (ImageView) convertView
                        .findViewById(R.id.imageview);
                convertView.setTag(mItemView);
            } else {
                mItemView = (ItemView) convertView.getTag();
            }
            ActionItem action = mActionItems.get(position);
            mItemView.textView.setText(action.mTitle);
            // Both branches set the image so a recycled row never keeps its old icon: the selected
            // row shows the fixed sort icon, and the others show the item's own drawable.
            if (position == getSelectPosition()) {
                mItemView.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_shop_sort_nor));
            } else {
                mItemView.imageView.setImageDrawable(action.mDrawable);
            }
            return convertView;
        }

        /**
         * Holds a row's views so findViewById runs once for each inflated row.
         */
        class ItemView {
            TextView textView;
            ImageView imageView;
        }

    }

}
