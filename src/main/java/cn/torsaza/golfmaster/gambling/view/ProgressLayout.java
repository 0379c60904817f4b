/*
 * Draws a two-part horizontal bar from two child TextViews whose widths follow the left and right
 * weights and whose backgrounds come from color resources. Every setter stores its values and then
 * calls initLayout(), which replaces both children's layout params and backgrounds.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

public class ProgressLayout extends LinearLayout {

    private static final int DEFAULT_LEFT_BG_COLOR = R.color.C52;
    private static final int DEFAULT_RIGHT_BG_COLOR = R.color.C13;

    private TextView leftView;
    private TextView rightView;

    private int leftBgColor;
    private int rightBgColor;
    /**
     * Both weights start at 0 until setWeight() is called.
     */
    private int leftWeight;
    private int rightWeight;

    public ProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context){
        setOrientation(LinearLayout.HORIZONTAL);

        leftView = new TextView(context);
        addView(leftView);
        rightView = new TextView(context);
        addView(rightView);

        leftBgColor = DEFAULT_LEFT_BG_COLOR;
        rightBgColor = DEFAULT_RIGHT_BG_COLOR;

        initLayout();
    }

    private void initLayout(){
        // A width of 0 plus a weight gives each child a share equal to its weight over the total;
        // for example, weights 3 and 1 give the left view three quarters of the width.
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, leftWeight);
        leftView.setLayoutParams(llp1);
        leftView.setBackgroundResource(leftBgColor);

        LayoutParams llp2 = new LayoutParams(0,LayoutParams.MATCH_PARENT,rightWeight);
        rightView.setLayoutParams(llp2);
        rightView.setBackgroundResource(rightBgColor);
    }

    /**
     * Both arguments are color resource ids passed to setBackgroundResource, not packed color
     * values.
     */
    public void setBgColor(int leftBgColor,int rightColor){
        this.leftBgColor = leftBgColor;
        this.rightBgColor = rightColor;

        initLayout();
    }

    public void setWeight(int leftWeight,int rightWeight){
        //equal weights are normalized to 1:1
        if (leftWeight == rightWeight){
            leftWeight = 1;
            rightWeight = 1;
        }

        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;

        initLayout();
    }
}
