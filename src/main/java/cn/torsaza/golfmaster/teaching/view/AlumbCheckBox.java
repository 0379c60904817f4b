/*
 * A CheckBox subclass with only the two standard constructors, so it behaves as a plain CheckBox
 * wherever layouts use it.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 相册里每张图片右上角的选择框
 */
public class AlumbCheckBox extends CheckBox {

    public AlumbCheckBox(Context context) {
        super(context);
    }

    public AlumbCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
