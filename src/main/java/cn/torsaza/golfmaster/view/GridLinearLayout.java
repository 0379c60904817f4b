/*
 * Builds a grid from adapter views inside a vertical LinearLayout, one horizontal row layout per
 * line of columns. Each cell's width is the screen width minus the gaps, divided by the column
 * count. The caller sets the adapter first, which captures its item count, then calls
 * bindLinearLayout to rebuild every row. A cell click passes its index and adapter item to the
 * listener.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;

public class GridLinearLayout extends LinearLayout{

  private int columns = 1;
  private int rows = 1;
  private int horizontalSpace = 1;
  private int verticalSpace = 1;
  
  private BaseAdapter adapter;
  
  private OnCellClickListener onCellClickListener;
  
  /**
   * count is read once in setAdapter, so later adapter changes are not seen until setAdapter runs
   * again. itemHeight is the row height in pixels.
   */
  private int count,itemHeight;

  public GridLinearLayout(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }
  public GridLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    initAttrs(context, attrs);
  }
  
  /**
   * 获取自定义参数
   */
  private void initAttrs(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
    columns = typedArray.getInteger(R.styleable.GridLinearLayout_columns, 1);
    rows = typedArray.getInteger(R.styleable.GridLinearLayout_rows, 1);
    horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLinearLayout_horizontalSpace, 0);
    verticalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLinearLayout_verticalSpace, 0);
    typedArray.recycle();
  }
  
  /**
   * 行LinearLayout
   */
  private LinearLayout rowLinearLayout() {
    LinearLayout rowLayout = new LinearLayout(getContext());
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    // A height of 0 or less is replaced by WRAP_CONTENT and kept for later rows.
    if(itemHeight<=0){
      itemHeight=LayoutParams.WRAP_CONTENT;
    }
    rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
    rowLayout.setGravity(Gravity.LEFT);
    return rowLayout;
  }
  
  /**
   * 绑定Adapter
   */
  public void bindLinearLayout() {
    removeAllViews();
    // The row count is the ceiling of count / columns, so 7 items in 3 columns give 3 rows.
    rows = getSpecialRows(false);
    if (rows ==-1) {
      return;
    }
    for (int i = 0; i < rows; i++) {
      LinearLayout rowLayout = rowLinearLayout();
      for (int j = 0; j < columns; j++) {
        // Row-major index. With 3 columns, row 1 column 2 gives 5.
        final int index = i * columns + j;
        // Each cell is built fresh, with no recycled view and no parent.
        View cellView = adapter.getView(index, null, null);
        cellView.setLayoutParams(cellLayoutParams(index));
        if (index < count || index == (count-1)) {
          rowLayout.addView(cellView,j);
          cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onCellClickListener != null) {
                onCellClickListener.onCellClick(v, index, adapter.getItem(index));
              }
            }
          });
        }
        // After the last item the partial row is added and the build stops. With 7 items in 3
        // columns, the third row holds only index 6.
        if (index == (count-1)) {
          addView(rowLayout,i);
          return;
        }
      }
      addView(rowLayout,i);
    }
  }
  
  private int screenWidth() {
    WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    return manager.getDefaultDisplay().getWidth();
  }

  private LayoutParams cellLayoutParams(int index) {
    LayoutParams layoutParams = new LayoutParams(cellWidth(), LayoutParams.WRAP_CONTENT);
    // The first column gets no left margin, and every other column gets verticalSpace on the left.
    // Every cell has horizontalSpace below it.
    if (index % columns == 0) {
      layoutParams.setMargins(0, 0, 0, horizontalSpace);
    } else {
      layoutParams.setMargins(verticalSpace, 0, 0, horizontalSpace);
    }

    return layoutParams;
  }
  
  private int cellWidth() {
    // Example: a 1080-pixel screen, 3 columns and a gap of 15 give (1080 - 30) / 3 = 350 pixels.
    // The width is based on the screen, not on this layout.
    return (screenWidth() - (columns - 1) * verticalSpace) / columns;
  }
  
  /**
   * Passing true rounds the row count down and passing false rounds it up. An exception makes
   * bindLinearLayout return without adding rows.
   */
  private int getSpecialRows(boolean isOnlyForm){
    try {
      if(isOnlyForm){
        return this.count/this.columns;
      }
      return (int) Math.ceil((this.count*1.0)/(this.columns*1.0));
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }
  
  
  public BaseAdapter getAdapter() {
    return adapter;
  }
  public void setAdapter(BaseAdapter adapter) {
    this.adapter = adapter;
    this.count=adapter.getCount();
  }
  public void setAdapter(BaseAdapter adapter,int height) {
    this.adapter = adapter;
    this.count=adapter.getCount();
    this.itemHeight=height;
  }
  public int getColumns() {
    return columns;
  }
  /**
   * Column and spacing changes show only after bindLinearLayout runs again.
   */
  public void setColumns(int columns) {
    this.columns = columns;
  }

  public int getRows() {
    return rows;
  }
  public void setRows(int rows) {
    this.rows = rows;
  }
  public int getHorizontalSpace() {
    return horizontalSpace;
  }
  public void setHorizontalSpace(int horizontalSpace) {
    this.horizontalSpace = horizontalSpace;
  }
  public int getVerticalSpace() {
    return verticalSpace;
  }
  public void setVerticalSpace(int verticalSpace) {
    this.verticalSpace = verticalSpace;
  }
  
  public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
    this.onCellClickListener = onCellClickListener;
  }
  
  public interface OnCellClickListener {
    void onCellClick(View cell, int index, Object item);
  }

}
