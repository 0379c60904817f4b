/*
 * Wraps the adapter so that every row sits in a frame that can slide its content sideways over a
 * menu built when first needed, then drives that slide from touch events. A gesture starts in
 * onInterceptTouchEvent, which records where the finger went down, finds the row under it and
 * closes any other open row. Once the move is mostly horizontal and beyond the touch slop, the
 * list takes the gesture and feeds the distance to that row. On release the row snaps open or
 * shut, and an open row is remembered so that the next gesture elsewhere closes it.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import cn.torsaza.golfmaster.view.YListView;

/**
 * A pull-to-refresh list whose rows can be swiped sideways to show a menu of buttons: a swipe to
 * the left shows the menu made for {@link SwipeMenu.SwipeMenuDirection#left} at the right end, a
 * swipe to the right the other one at the left end. The menus come from the {@link
 * SwipeMenuCreator}; a tap on a button goes to the {@link OnMenuItemClickListener}.
 */
public class SwipeMenuListView extends YListView {

    /**
     * Told of a tap on a menu button: the menu's row position in the adapter, the menu and the
     * button's index. Returning false closes the menu.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(SwipeMenuView menuView, int position, SwipeMenu swipeMenu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Smallest sideways travel, in pixels, that counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * True from the moment a gesture is judged horizontal until it ends; while it is true,
     * onTouchEvent moves the row instead of scrolling the list.
     */
    private boolean swiping;
    /**
     * Row under the current gesture's down event; null over header or footer views or over empty
     * space.
     */
    private SwipeRow touchRow;
    /**
     * Row left open by the last gesture. It is closed when the next gesture begins on another row
     * or when its menu is tapped.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row is wrapped, so the child views under the finger are SwipeRows; a null adapter
        // is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = rowAt((int) ev.getX(), (int) ev.getY());
                if (touchRow != null) {
                    // An open row keeps its offset as the base, so dragging it continues from the
                    // open position instead of jumping back to 0.
                    touchRow.startOffset = touchRow.offset;
                }
                // Only one row stays open: touching any other row or empty space closes the open
                // one.
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move counts as horizontal only when it is past the slop and wider than the
                // vertical move: with slop 16, dx 20 and dy 5 is a swipe, but dx 20 and dy 30 is
                // not.
                if (touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the list receives the gesture without having intercepted it, the same test is made
        // here. A cancel copy then lets the list drop its pressed and scrolling state before the
        // row takes over.
        if (!swiping && touchRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!swiping || touchRow == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchRow.swipe(ev.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // settle reports whether the row snapped open, and only then is the row
                // remembered.
                openRow = touchRow.settle() ? touchRow : null;
                break;
        }
        return true;
    }

    private SwipeRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition counts header views too, so the child index is that position less the
        // first visible one.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    /** One list row: the adapter's view over the menus of both directions, made when needed. */
    private class SwipeRow extends FrameLayout implements SwipeMenuView.OnSwipeItemClickListener {
        /**
         * content is the adapter's view. Each menu is built at most once, and the made flags
         * record a build attempt even when it produced no menu.
         */
        private View content;
        private SwipeMenuView leftMenu, rightMenu;
        private boolean leftMade, rightMade;
        private int position;
        /**
         * Current sideways shift of the content in pixels, negative for the right-end menu;
         * startOffset holds its value at the down event.
         */
        private float offset;
        private float startOffset;

        SwipeRow(Context context) {
            super(context);
        }

        void bind(View view, int position) {
            // The adapter may return the view it was given or a new one; only a new one replaces
            // the old content.
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            this.position = position;
            if (leftMenu != null) {
                leftMenu.setPosition(position);
            }
            if (rightMenu != null) {
                rightMenu.setPosition(position);
            }
            close();
        }

        /** The menu of a swipe to the left, shown at the right end. */
        private SwipeMenuView menuFor(SwipeMenu.SwipeMenuDirection direction) {
            boolean left = direction == SwipeMenu.SwipeMenuDirection.left;
            // A creator missing at the first build, or one that adds no items, leaves that
            // direction without a menu for the life of the row.
            if (left ? !leftMade : !rightMade) {
                SwipeMenuView menuView = null;
                if (menuCreator != null) {
                    SwipeMenu menu = new SwipeMenu(getContext(), direction);
                    menuCreator.create(menu);
                    if (!menu.getMenuItems().isEmpty()) {
                        menuView = new SwipeMenuView(menu);
                        menuView.setPosition(position);
                        menuView.setOnSwipeItemClickListener(this);
                        menuView.setVisibility(GONE);
                        // Added at index 0 so it is drawn beneath the content, which slides away
                        // to uncover it.
                        addView(menuView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                                left ? Gravity.RIGHT : Gravity.LEFT));
                    }
                }
                if (left) {
                    leftMenu = menuView;
                    leftMade = true;
                } else {
                    rightMenu = menuView;
                    rightMade = true;
                }
            }
            return left ? leftMenu : rightMenu;
        }

        void swipe(float dx) {
            // Distance is measured from the offset at the down event: with menu width 200, a row
            // open at -200 and the finger moved 50 to the right gives -150. The sign picks the
            // menu, the other menu is hidden, and the shift is clamped to the menu width, or set
            // to 0 when there is no menu.
            dx += startOffset;
            SwipeMenuView menu = menuFor(dx < 0 ? SwipeMenu.SwipeMenuDirection.left : SwipeMenu.SwipeMenuDirection.right);
            SwipeMenuView other = dx < 0 ? rightMenu : leftMenu;
            if (other != null) {
                other.setVisibility(GONE);
            }
            if (menu == null) {
                offset = 0;
            } else {
                menu.setVisibility(VISIBLE);
                int width = menu.getMenuWidth();
                offset = Math.max(-width, Math.min(width, dx));
            }
            content.setTranslationX(offset);
        }

        /** Opens the menu when it was pulled out past half its width, else closes it. */
        boolean settle() {
            SwipeMenuView menu = offset < 0 ? leftMenu : offset > 0 ? rightMenu : null;
            // Snaps open past half the menu width: with width 200, -120 becomes -200 and returns
            // true, while -80 closes.
            if (menu != null && Math.abs(offset) > menu.getMenuWidth() / 2f) {
                offset = offset < 0 ? -menu.getMenuWidth() : menu.getMenuWidth();
                content.setTranslationX(offset);
                return true;
            }
            close();
            return false;
        }

        void close() {
            offset = 0;
            if (content != null) {
                content.setTranslationX(0);
            }
            if (leftMenu != null) {
                leftMenu.setVisibility(GONE);
            }
            if (rightMenu != null) {
                rightMenu.setVisibility(GONE);
            }
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            // Only a listener that returns true keeps the menu open; with no listener, every tap
            // closes it.
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(view, view.getPosition(), menu, index);
            if (!keepOpen) {
                close();
                if (openRow == this) {
                    openRow = null;
                }
            }
        }
    }

    /** Wraps each row of the given adapter in a {@link SwipeRow}; everything else is passed on. */
    private class SwipeAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's current content is handed to the wrapped adapter as its convertView, so
            // that adapter's own recycling still works; a fresh row passes null.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so the list recycles rows only among positions whose
            // wrapped views share a type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
