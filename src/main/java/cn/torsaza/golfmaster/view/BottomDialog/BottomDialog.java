/*
 * Builds a dialog anchored to the bottom at full width, fills its item area with one 44dp button
 * per string, and shows it. A tap on an item passes its index, button and the dialog to the
 * listener; the cancel button only dismisses.
 */
package cn.torsaza.golfmaster.view.BottomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import cn.torsaza.golfmaster.R;

/**
 * A choice sheet at the bottom of the screen: one button per item, and a cancel button that
 * closes it.
 */
public class BottomDialog {

    /**
     * Returns the dialog already shown so the caller can close it later; items must not be null,
     * and an empty list leaves only the cancel button.
     */
    public static Dialog showBottomDialog(Context context, List<String> items, final OnDialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Black_Transparent);
        dialog.setContentView(R.layout.dialog_item_bottom);
        // getWindow may be null; then the gravity and width from the style stay as they are.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout itemsLayout = (LinearLayout) dialog.findViewById(R.id.llyt_items);
        // 44dp in pixels through the screen density, e.g. 66px at density 1.5.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int position = i;
            Button button = new Button(context);
            button.setText(items.get(i));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.color.white);
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener item taps do nothing, and the dialog stays open because
                    // only the listener can close it.
                    if (listener != null) {
                        listener.onDialogItemClick(position, v, dialog);
                    }
                }
            });
            itemsLayout.addView(button);
        }
        // Cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
