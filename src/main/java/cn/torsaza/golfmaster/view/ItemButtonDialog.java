/*
 * A bottom-anchored dialog that shows one full-width button per string in mItems, above a cancel
 * button. onCreate inflates the layout and pins the window to the bottom; initView then finds the
 * cancel button and the item container, and addView fills that container. Item buttons carry their
 * index in a tag, and onClick reads the index back to report the text and position to the
 * listener. Items must be set before the dialog is first created, because buttons are built only
 * in onCreate.
 */
package cn.torsaza.golfmaster.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;

//带按钮的Dialog
public class ItemButtonDialog extends Dialog implements View.OnClickListener {
    private Context mContext = null;
    private String[] mItems = null;
    private LinearLayout mLlytItems = null;
    private Button mBtnCancel = null;
    private OnItemClickListener mListener = null;

    /**
     * This constructor leaves mItems null, so onCreate adds no item buttons unless setmItems is called first.
     */
    public ItemButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Uses the Dialog_Black_Transparent style; each string in args becomes one button label, in
     * array order.
     */
    public ItemButtonDialog(Context context, String[] args) {
        super(context, R.style.Dialog_Black_Transparent);
        mItems = args;
        mContext = context;
    }

    public String[] getmItems() {
        return mItems;
    }

    /**
     * Changes the shown buttons only if called before onCreate runs; after that, the container is
     * not rebuilt.
     */
    public void setmItems(String[] mItems) {
        this.mItems = mItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_bottom);
        Window window = this.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        // initView must come first, because addView adds its buttons into mLlytItems, which
        // initView looks up.
        initView();
        addView();
    }

    private void initView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mLlytItems = (LinearLayout) findViewById(R.id.llyt_items);
        mBtnCancel.setOnClickListener(this);
    }

    private void addView() {
        if (mItems == null) return;
        for (int i = 0; i < mItems.length; i++) {
            Button button = new Button(mContext);
            // onClick strips the "btn_item_" prefix from this tag to recover the position; for
            // example, the third item gets "btn_item_2", which parses back to 2.
            button.setTag("btn_item_" + i);
            button.setText(mItems[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.color.white);
            button.setGravity(Gravity.CENTER);
            // Each row is as wide as the container and 44dp tall, with the dp value converted to
            // pixels by ScreenUtil.dip2px.
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(44.0F)));
            button.setOnClickListener(this);
            mLlytItems.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons created in code get no id, so only the inflated cancel button matches here;
        // every other click is treated as an item click.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else {
            // With no listener set, tapping an item neither reports the click nor closes the
            // dialog.
            if (mListener != null) {
                try {
                    Button button = (Button) view;
                    String content = button.getText().toString();
                    String index = button.getTag().toString().replace("btn_item_", "");
                    mListener.onItemClick(view, content, Integer.parseInt(index));
                    // The dialog closes only after the listener returns normally; if the listener
                    // throws, the exception is caught here and the dialog stays open.
                    dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String content, int index);
    }
}
