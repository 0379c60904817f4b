/*
 * A screen-wide popup that shows a grid of ActionItem titles under an anchor view and reports taps
 * through OnItemOnClickListener. Callers fill mActionItems with addAction and cleanAction, and
 * TitlePopupAdapter reads that same list directly for its count and cells. setSelectPosition
 * chooses the highlighted cell and refreshes the grid. show measures the anchor on screen and
 * places the popup just below it.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.ActionItem;

import java.util.ArrayList;

public class MorePopup extends PopupWindow {
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;
    private int popupGravity = Gravity.NO_GRAVITY;
    private OnItemOnClickListener mItemOnClickListener;
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private Context mContext;
    private TitlePopupAdapter adapter;
    private GridView gridView;
    /**
     * Index of the highlighted cell. It starts at 0, so the first item is highlighted until set
     * otherwise, and an index outside the list highlights nothing.
     */
    private int selectPosition;

    public MorePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MorePopup(Context context, int width, int height) {
        this.mContext = context;

        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // 设置弹窗动画
        setAnimationStyle(R.style.popwin_anim_style);  //进出动画的状态

        // 获取屏幕宽和高
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);

        // The width is always the full screen width, whatever was passed in; only the height comes
        // from the caller.
        setWidth(mScreenWidth);
        setHeight(height);

        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0x66000000));

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.adapter_more_category, null));

        initUI();
    }


    private void initUI() {
        gridView = (GridView) getContentView().findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemOnClickListener != null) {
                    // The grid position indexes mActionItems directly, which holds because the
                    // adapter's positions are indices into that same list.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        adapter = new TitlePopupAdapter();
        gridView.setAdapter(adapter);
    }

    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        // With NO_GRAVITY the offsets are measured from the screen's top-left. Since the popup is
        // as wide as the screen, x works out to half the screen minus the padding: on a 1080-pixel
        // screen, 1080 - 10 - 540 = 530. The top edge sits at the anchor's bottom.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // notifyDataSetChanged makes the grid rebind its cells so the highlight moves to the new
        // position.
        adapter.notifyDataSetChanged();
    }

    public void addAction(ActionItem action) {
        // Null items are dropped. The adapter is not notified here, so the grid shows the new item
        // once it next rebinds, for example after setSelectPosition.
        if (action != null) {
            mActionItems.add(action);
        }
    }

    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
        }
    }

    public ActionItem getAction(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }

    /**
     * 设置选项条目的点击监听器
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    /**
     * 选项条目点击回调接口
     */
    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }

    class TitlePopupAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView holder = null;
            if (convertView == null) {
                // A new cell inflates the layout and caches its two child views in an ItemView
                // tag; recycled cells reuse that tag and skip findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sub_category, null);
                holder = new ItemView();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ItemView) convertView.getTag();
            }

            ActionItem action = mActionItems.get(position);
            holder.tv_name.setText(action.mTitle);
            // Both branches set the background and the text colour, since a recycled cell may
            // still carry the other state.
            if (position == selectPosition) {
                holder.layout.setBackgroundResource(R.drawable.bg_sub_category_sel);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.C23));
            } else {
                holder.layout.setBackgroundResource(R.color.transparent);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.C1));
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ItemView {
            TextView tv_name;
            LinearLayout layout;
        }
    }
}
