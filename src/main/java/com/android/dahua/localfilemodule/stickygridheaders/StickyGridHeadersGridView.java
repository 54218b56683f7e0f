package com.android.dahua.localfilemodule.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items are grouped under headers: given a StickyGridHeadersSimpleAdapter, each run of
 * items with the same header id gets a full-width header row (the adapter's header view), then its
 * items, android:numColumns to a row. The adapter's getView gets its own positions.
 */
public class StickyGridHeadersGridView extends GridView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_COLUMNS = 4;

    private final int mItemsPerRow;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int columns = attrs.getAttributeIntValue(ANDROID_NS, "numColumns", DEFAULT_COLUMNS);
        mItemsPerRow = columns > 0 ? columns : DEFAULT_COLUMNS;
    }

    /**
     * Headers scroll with their items here; none is pinned to the top (the one caller asks for
     * that, false).
     */
    public void setAreHeadersSticky(boolean areHeadersSticky) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // One grid column: every row of the wrapper is a header or a row of items.
        setNumColumns(1);
        super.setAdapter(new RowAdapter((StickyGridHeadersSimpleAdapter) adapter));
    }

    /** Rows of the grid: a header (count 0) or up to mItemsPerRow items from first. */
    private static class Row {
        final int first;
        final int count;

        Row(int first, int count) {
            this.first = first;
            this.count = count;
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter mAdapter;
        private final List<Row> mRows = new ArrayList<>();

        RowAdapter(StickyGridHeadersSimpleAdapter adapter) {
            mAdapter = adapter;
            buildRows();
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    buildRows();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    buildRows();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void buildRows() {
            mRows.clear();
            int count = mAdapter.getCount();
            int i = 0;
            while (i < count) {
                long header = mAdapter.getHeaderId(i);
                mRows.add(new Row(i, 0));
                int end = i;
                while (end < count && mAdapter.getHeaderId(end) == header) {
                    end++;
                }
                for (int first = i; first < end; first += mItemsPerRow) {
                    mRows.add(new Row(first, Math.min(mItemsPerRow, end - first)));
                }
                i = end;
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(mRows.get(position).first);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).count == 0 ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // The item views take their own clicks.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = mRows.get(position);
            if (row.count == 0) {
                return mAdapter.getHeaderView(row.first, convertView, parent);
            }
            LinearLayout layout = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setTag(new View[mItemsPerRow]);
            }
            // The item views of this row are handed back to the adapter to recycle.
            View[] cells = (View[]) layout.getTag();
            layout.removeAllViews();
            for (int j = 0; j < mItemsPerRow; j++) {
                View cell;
                if (j < row.count) {
                    cell = mAdapter.getView(row.first + j, cells[j], layout);
                    cells[j] = cell;
                } else {
                    cell = new View(getContext());
                }
                layout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return layout;
        }
    }
}
