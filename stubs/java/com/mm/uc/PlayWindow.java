/* Stand-in for the play-window UI control of the maker's media SDK (a renderer, not rebuilt): a plain
   grid of cells, one per window index, showing the cells of the current page (or one maximised cell).
   Each cell is the surface a player shows its frame on; a tap on a cell reports it, two taps within
   300 ms report a double tap. */
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PlayWindow extends FrameLayout {
    private static final long DOUBLE_TAP_MS = 300;

    private IWindowListener listener;
    private int split = 1;
    private int page;
    private int maxCell = -1;
    private int lastTapped = -1;
    private long lastTapTime;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowListener(IWindowListener listener) {
        this.listener = listener;
    }

    /** Makes one cell for each window index. */
    public void setCellCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int winIndex = i;
            View cell = new View(getContext());
            cell.setBackgroundColor(Color.BLACK);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellTapped(winIndex);
                }
            });
            addView(cell);
        }
        updateCells();
    }

    public View getCell(int winIndex) {
        return getChildAt(winIndex);
    }

    public void showPage(int split, int page) {
        this.split = split;
        this.page = page;
        updateCells();
    }

    /** -1 shows the page again. */
    public void setMaxCell(int winIndex) {
        maxCell = winIndex;
        updateCells();
    }

    public void forceLayout(int width, int height) {
        requestLayout();
    }

    private void onCellTapped(int winIndex) {
        long now = System.currentTimeMillis();
        boolean doubleTap = winIndex == lastTapped && now - lastTapTime < DOUBLE_TAP_MS;
        lastTapped = doubleTap ? -1 : winIndex;
        lastTapTime = now;
        if (listener != null) {
            listener.onWindowSelected(winIndex);
            if (doubleTap) {
                listener.onWindowDBClick(winIndex);
            }
        }
    }

    private void updateCells() {
        for (int i = 0; i < getChildCount(); i++) {
            int pos = i - page * split;
            boolean shown = maxCell >= 0 ? i == maxCell : pos >= 0 && pos < split;
            getChildAt(i).setVisibility(shown ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cells = maxCell >= 0 ? 1 : split;
        int cols = (int) Math.ceil(Math.sqrt(cells));
        int rows = (cells + cols - 1) / cols;
        int w = (right - left) / cols;
        int h = (bottom - top) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            if (cell.getVisibility() == VISIBLE) {
                int pos = maxCell >= 0 ? 0 : i - page * split;
                cell.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                cell.layout(pos % cols * w, pos / cols * h, pos % cols * w + w, pos / cols * h + h);
            }
        }
    }
}
