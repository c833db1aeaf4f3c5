/*
 * Stand-in for the baoyz SwipeMenuListView library (not obtainable from a registry): a ListView
 * whose rows can be swiped to the left to reveal a menu. Written from the app's calls, not from
 * the library's source.
 *
 * setAdapter() wraps the adapter so that each row view sits in a MenuRow next to its menu (built
 * by the SwipeMenuCreator for that row view). A horizontal drag on a row moves it left over its
 * menu; letting go snaps the menu open (more than half shown) or shut. Tapping a menu item calls
 * the OnMenuItemClickListener with (adapter position, menu, item index) and shuts the menu; the
 * adapter position is that of the app's adapter, not counting header views. A plain tap on a row
 * still goes to the normal OnItemClickListener. A touch anywhere else while a menu is open only
 * shuts it. smoothOpenMenu(listPosition) opens a visible row's menu from code.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private final DataSetObserver mCloseOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenMenu();
        }

        @Override
        public void onInvalidated() {
            closeOpenMenu();
        }
    };

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ListAdapter mUserAdapter;

    private MenuRow mOpenRow;
    private MenuRow mTouchRow;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mSwiping;
    private boolean mSwallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeOpenMenu();
        if (mUserAdapter != null) {
            mUserAdapter.unregisterDataSetObserver(mCloseOnChange);
        }
        mUserAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mCloseOnChange);
        }
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at the given list position (as in ListView: header views count),
     * if that row is on screen and has a menu. Any other open menu is shut.
     */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof MenuRow)) {
            return;
        }
        MenuRow row = (MenuRow) child;
        ensureMenu(row);
        if (!row.hasMenu()) {
            return;
        }
        if (mOpenRow != null && mOpenRow != row) {
            mOpenRow.setOffset(0);
        }
        // The menu jumps open at once, while the library's smoothOpenMenu scrolls it open with an
        // animation.
        row.setOffset(row.mMenuWidth);
        mOpenRow = row;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mSwiping = false;
            mSwallowGesture = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchRow = rowAt((int) mDownX, (int) mDownY);
            if (mOpenRow != null
                    && (mTouchRow != mOpenRow || !mOpenRow.isOnMenu(mDownX - mOpenRow.getLeft()))) {
                // A touch outside the open menu only shuts it.
                closeOpenMenu();
                mSwallowGesture = true;
                return true;
            }
            if (mTouchRow != null) {
                ensureMenu(mTouchRow);
                if (mTouchRow.hasMenu()) {
                    mStartOffset = mTouchRow.mOffset;
                } else {
                    mTouchRow = null;
                }
            }
        } else if (mSwallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallowGesture = false;
            }
            return true;
        } else if (mSwiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                mTouchRow.setOffset(Math.round(mStartOffset - (ev.getX() - mDownX)));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwiping = false;
                settle(mTouchRow);
            }
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && mTouchRow != null) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mSwiping = true;
                mDownX = ev.getX();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The list and the touched child forget the press: no item click for a swipe.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void settle(MenuRow row) {
        // Only how far the row was dragged decides here, while the library also opens the menu on
        // a quick leftward fling that shows less than half of it.
        boolean open = row.mOffset > row.mMenuWidth / 2;
        row.setOffset(open ? row.mMenuWidth : 0);
        if (open) {
            if (mOpenRow != null && mOpenRow != row) {
                mOpenRow.setOffset(0);
            }
            mOpenRow = row;
        } else if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    private void closeOpenMenu() {
        if (mOpenRow != null) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private void ensureMenu(MenuRow row) {
        if (row.mMenu == null && mMenuCreator != null) {
            SwipeMenu menu = new SwipeMenu();
            mMenuCreator.create(menu);
            row.setMenu(menu);
        }
    }

    private void onMenuItemClicked(MenuRow row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        row.setOffset(0);
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    /** Passes everything to the app's adapter, putting each row view in a MenuRow. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row != null ? row.mContent : null, parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.bind(content, position, mAdapter.getItemViewType(position));
            ensureMenu(row);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One list row: the app's row view (child 0) and, to its right and outside the row, the menu
     * (child 1, a horizontal LinearLayout with one TextView per item). Both are shifted left by
     * the offset, which runs from 0 (shut) to the menu width (open).
     */
    private final class MenuRow extends ViewGroup {
        View mContent;
        SwipeMenu mMenu;
        LinearLayout mMenuView;
        int mMenuWidth;
        int mOffset;
        int mPosition = -1;
        int mViewType = Integer.MIN_VALUE;

        MenuRow(Context context) {
            super(context);
        }

        void bind(View content, int position, int viewType) {
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                addView(content, 0);
                mContent = content;
            }
            if (position != mPosition || viewType != mViewType) {
                setOffset(0);
                if (mOpenRow == this) {
                    mOpenRow = null;
                }
            }
            if (viewType != mViewType && mMenuView != null) {
                removeView(mMenuView);
                mMenuView = null;
                mMenu = null;
                mMenuWidth = 0;
            }
            mPosition = position;
            mViewType = viewType;
        }

        void setMenu(SwipeMenu menu) {
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            mMenuWidth = 0;
            List<SwipeMenuItem> items = menu.getItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setSingleLine(true);
                itemView.setBackground(item.getBackground());
                // Each item shows only its title, while the library also shows an item's icon when
                // one is set.
                itemView.setText(item.getTitle());
                itemView.setTextColor(item.getTitleColor());
                itemView.setTextSize(item.getTitleSize());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(MenuRow.this, index);
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(
                        item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
            setOffset(0);
        }

        boolean hasMenu() {
            return mMenu != null && mMenuWidth > 0;
        }

        boolean isOnMenu(float x) {
            return mOffset > 0 && x >= getWidth() - mOffset;
        }

        void setOffset(int offset) {
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            if (mContent != null) {
                mContent.setTranslationX(-mOffset);
            }
            if (mMenuView != null) {
                mMenuView.setTranslationX(-mOffset);
            }
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            // Lets a ViewPager around the list leave horizontal drags on a row to the row.
            ensureMenu(this);
            if (!hasMenu()) {
                return false;
            }
            return direction > 0 ? mOffset < mMenuWidth : mOffset > 0;
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContent != null) {
                ViewGroup.LayoutParams lp = mContent.getLayoutParams();
                mContent.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                height = mContent.getMeasuredHeight();
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = mContent.getMeasuredWidth();
                }
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
            if (mMenuView != null) {
                mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (mContent != null) {
                mContent.layout(0, 0, mContent.getMeasuredWidth(), height);
            }
            if (mMenuView != null) {
                mMenuView.layout(width, 0, width + mMenuWidth, height);
            }
        }
    }
}
