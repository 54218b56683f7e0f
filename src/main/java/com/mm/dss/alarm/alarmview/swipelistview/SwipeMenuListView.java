/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row view into a MenuRow: a
 * FrameLayout whose content fills the row and whose menu buttons sit just past its right edge,
 * revealed by scrolling the row. dispatchTouchEvent watches each gesture, turns a mostly
 * horizontal drag on a row into a scroll of that row, and on release snaps the row open or shut.
 * mTouchRow is the row under the current gesture, and mOpenRow is the row left open, which a press
 * elsewhere closes. A row's menu comes from SwipeMenuCreator once, when the row is made, and stays
 * with the row when it is recycled.
 */
package com.mm.dss.alarm.alarmview.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows swipe left to show the menu that the SwipeMenuCreator builds; a tap on
 * one of its buttons reports the row position, the menu and the button index, and closes it.
 * One row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The least horizontal travel, in pixels, before a drag counts as a swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The row's scroll at the moment of the press, so a drag on an open row carries on from its
     * open offset.
     */
    private int mStartScroll;
    private boolean mSwiping;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed on as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // A press on no row, or on anything that is not a MenuRow, leaves mTouchRow null,
                // so that gesture cannot swipe.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A press on another row closes the open one. A press on the open row keeps it
                // open, so its buttons can be tapped or it can be dragged shut.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Travel is measured from the press: a swipe starts when the horizontal travel
                // passes the slop and is larger than the vertical travel.
                if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // From here on the gesture is a swipe: the list and the row forget the press.
                    mSwiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // The copied event came from the pool through obtain, so it is returned to the
                    // pool after use.
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging left makes dx negative and opens the menu: from scroll 0, a dx of
                    // -80 gives scrollMenu(80), clamped to the menu width.
                    mTouchRow.scrollMenu(mStartScroll - (int) dx);
                    // The event is consumed, so the list itself does not scroll while a row
                    // swipes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // A row that snaps open becomes mOpenRow, and a row dragged shut stops being
                    // it. The release is consumed, so no click fires.
                    if (mTouchRow.snap()) {
                        mOpenRow = mTouchRow;
                    } else if (mOpenRow == mTouchRow) {
                        mOpenRow = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Gestures that never became a swipe reach the ListView unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view, with the menu laid out to its right, shown by scrolling. */
    private class MenuRow extends FrameLayout {
        private View mContent;
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private int mMenuWidth;
        private int mPosition;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            // Buttons are built once per row. mMenuWidth is the sum of the item widths, so widths
            // of 150 and 200 give 350.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes before the listener runs. mPosition is read at tap time,
                        // so a recycled row reports its current position.
                        close();
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
            setContent(content);
        }

        void setContent(View content) {
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                // Index 0 keeps the content below the menu in drawing order.
                addView(content, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            // The content is measured at the row width with its own height rule. The menu is then
            // given exactly its summed width and the content's height, so the buttons match the
            // row height.
            mContent.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, height));
            int h = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            mContent.layout(0, 0, w, b - t);
            // The menu starts at x = w, off screen: with w at 1080 and a 350-pixel menu, it spans
            // 1080 to 1430 and is fully shown at scroll 350.
            mMenuView.layout(w, 0, w + mMenuWidth, b - t);
        }

        void scrollMenu(int x) {
            scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
        }

        /** Opens the menu if more than half of it shows, else closes it; true if open. */
        boolean snap() {
            // With a 350-pixel menu the cut is 175: scroll 176 opens and 175 closes. An empty menu
            // never opens.
            boolean open = mMenuWidth > 0 && getScrollX() > mMenuWidth / 2;
            scrollTo(open ? mMenuWidth : 0, 0);
            return open;
        }

        void close() {
            scrollTo(0, 0);
        }
    }

    /** Wraps the caller's adapter, putting each of its views into a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The old content is handed back to the wrapped adapter as its convertView so that
            // adapter can reuse it; a convertView that is not a MenuRow is dropped.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                // With no creator the menu stays empty and the row cannot open.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            } else {
                row.setContent(content);
                // A reused row is shown closed for its new position.
                row.close();
            }
            row.mPosition = position;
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
            // View types come from the wrapped adapter, so ListView reuses a MenuRow only for the
            // same kind of content.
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
}
