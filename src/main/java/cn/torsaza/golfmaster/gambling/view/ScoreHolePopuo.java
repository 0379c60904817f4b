/*
 * Shows a popup grid of eighteen hole labels under an anchor view, stretched to the full screen
 * width over a translucent dark background. The constructor inflates the content layout and then
 * builds the grid, its click listener and the adapter. The adapter highlights the entry whose
 * index equals selectPosition. A tap hands that entry's label and index to the registered listener
 * but does not move the highlight, so the caller has to call setSelectPosition for that.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import java.util.ArrayList;

public class ScoreHolePopuo extends PopupWindow {

    private GridView gridView;
    private TitlePopupAdapter adapter;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenHeight;
    private int mScreenWidth;
    private int popupGravity = Gravity.NO_GRAVITY;
    /**
     * May stay null; grid taps are then ignored.
     */
    private OnItemOnClickListener mItemOnClickListener;
    private ArrayList<String> mActionItems = new ArrayList<String>();
    private Context mContext;
    private boolean mIsDirty;
    /**
     * Starts at 0, so the first hole is highlighted until a caller sets another index; any value
     * outside 0..17 leaves every cell plain.
     */
    private int selectPosition;

    public ScoreHolePopuo(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width always comes from the screen width measured here. Height comes from the caller, and
     * the one-argument constructor passes WRAP_CONTENT.
     */
    public ScoreHolePopuo(Context context, int width, int height) {
        this.mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 自設動畫
        setAnimationStyle(R.style.popwin_anim_style);

        // 幅は常に画面幅
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        setWidth(mScreenWidth);
        setHeight(height);

        // 半透明黒の背景
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // 内容
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.adapter_more_category, null));
        // Must follow setContentView, because initUI looks up the grid inside the content view and
        // would get null before it.
        initUI();

    }

    private void initUI() {
        // The size check keeps the list at eighteen entries if this ever runs again on the same
        // instance.
        if (mActionItems.size() == 0) {
            mActionItems.add("第1洞");
            mActionItems.add("第2洞");
            mActionItems.add("第3洞");
            mActionItems.add("第4洞");
            mActionItems.add("第5洞");
            mActionItems.add("第6洞");
            mActionItems.add("第7洞");
            mActionItems.add("第8洞");
            mActionItems.add("第9洞");
            mActionItems.add("第10洞");
            mActionItems.add("第11洞");
            mActionItems.add("第12洞");
            mActionItems.add("第13洞");
            mActionItems.add("第14洞");
            mActionItems.add("第15洞");
            mActionItems.add("第16洞");
            mActionItems.add("第17洞");
            mActionItems.add("第18洞");
        }
        gridView = (GridView) getContentView().findViewById(R.id.gridview);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The label is read from the same list the adapter draws from, so position maps
                // directly to the label shown in the tapped cell.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }

            }

        });

        // The adapter exists once the constructor returns, so setSelectPosition can call
        // notifyDataSetChanged without a null check.
        adapter = new TitlePopupAdapter();
        gridView.setAdapter(adapter);
    }

    /** アンカーの下にポップアップを表示します。 */
    public void show(View anchor) {

        if (mIsDirty) {
            populateActions();
        }

        showAsDropDown(anchor);
    }

    private void populateActions() {
        mIsDirty = false;

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinding every visible cell is what moves the highlight; without it the old cell keeps
        // the selected background until it is scrolled or redrawn.
        adapter.notifyDataSetChanged();
    }

    // 設置項目クリックリスナー
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    class TitlePopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView item = null;
            // Standard holder reuse: a fresh row caches its two child views in its tag, and a
            // recycled row reads them back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sub_category, null);
                item = new ItemView();
                item.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
                item.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(item);
            } else {
                item = (ItemView) convertView.getTag();
            }

            String name = mActionItems.get(position);
            item.tv_name.setText(name);
            // Both branches set background and text colour because a recycled cell may still carry
            // the selected look from an earlier position.
            if (position == selectPosition) {
                item.layout.setBackgroundResource(R.drawable.bg_sub_category_sel);
                item.tv_name.setTextColor(mContext.getResources().getColor(R.color.C23));
            } else {
                item.layout.setBackgroundResource(R.color.transparent);
                item.tv_name.setTextColor(mContext.getResources().getColor(R.color.C1));
            }
            return convertView;
        }

        class ItemView {
            TextView tv_name;
            LinearLayout layout;

        }
    }

    public interface OnItemOnClickListener {
        public void onItemClick(String item, int position);
    }

}
