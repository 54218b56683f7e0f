/*
 * Replacement for the pickerview library (com.lvfq.pickerview), which no Maven registry serves:
 * a vertical wheel that shows seven items of its adapter around the current one. Dragging turns
 * it, a fling spins it on; where it comes to rest it snaps to the nearest item, makes that the
 * current item and tells the OnItemSelectedListener. A cyclic wheel wraps from its last item to
 * its first. Usable from XML.
 */
package com.lvfq.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lvfq.pickerview.adapter.WheelAdapter;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int COLOR_CENTER = 0xFF313131;
    private static final int COLOR_OUTER = 0xFFA8A8A8;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic;
    private int mCurrentItem;
    /** Pixels turned from item 0 to the item at the centre line. */
    private int mScroll;
    private boolean mFlinging;
    private boolean mSnapping;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /** One frame of a fling or of the snap that follows it. */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mFlinging && !mSnapping) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                mScroll = clamp(mScroller.getCurrY());
                invalidate();
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            if (mFlinging) {
                mFlinging = false;
                snap();
            } else {
                mSnapping = false;
                settle();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18f);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                mFlinging = false;
                mSnapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScroll = clamp(mScroll + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = mCyclic ? Integer.MAX_VALUE / 2 : maxScroll();
                mScroller.fling(0, mScroll, 0, (int) -velocityY, 0, 0, min, max);
                mFlinging = true;
                postOnAnimation(mTurn);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
        requestLayout();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Turns the wheel to the item at once, without telling the listener; the index is kept in range. */
    public final void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mFlinging = false;
        mSnapping = false;
        mCurrentItem = Math.max(0, Math.min(count() - 1, index));
        mScroll = mCurrentItem * itemHeight();
        invalidate();
    }

    public final int getCurrentItem() {
        return mCurrentItem;
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        mScroll = mCurrentItem * itemHeight();
        requestLayout();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int itemHeight() {
        return Math.max(1, Math.round(mPaint.getTextSize() * 2));
    }

    private int maxScroll() {
        return Math.max(0, count() - 1) * itemHeight();
    }

    private int clamp(int scroll) {
        return mCyclic ? scroll : Math.max(0, Math.min(maxScroll(), scroll));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging) {
            snap();
        }
        return true;
    }

    /** Turns on to the nearest item. */
    private void snap() {
        int h = itemHeight();
        int target = Math.round((float) mScroll / h) * h;
        if (target == mScroll) {
            settle();
            return;
        }
        mScroller.startScroll(0, mScroll, 0, target - mScroll, 200);
        mSnapping = true;
        postOnAnimation(mTurn);
    }

    /** The wheel is at rest on an item: it becomes the current item and the listener hears of it. */
    private void settle() {
        int n = count();
        if (n == 0) {
            return;
        }
        int index = Math.round((float) mScroll / itemHeight());
        index = ((index % n) + n) % n;
        mCurrentItem = index;
        mScroll = index * itemHeight();
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        int base = (int) Math.floor((float) mScroll / h);
        int offset = mScroll - base * h;
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = base + i;
            if (mCyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // Rows sit at even steps on a flat strip here, whereas the library's wheel draws them
            // on a curved drum that squeezes rows away from the centre.
            float y = centerY + i * h - offset;
            mPaint.setColor(Math.abs(y - centerY) < h / 2f ? COLOR_CENTER : COLOR_OUTER);
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f, y + textOffset, mPaint);
        }
        mPaint.setColor(COLOR_DIVIDER);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, mPaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, mPaint);
    }
}
