/*
 * Stand-in for the Android-PullToRefresh library's list (see PullToRefreshBase). Like the
 * library's, its list carries one header row, the refresh indicator, so item positions count it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar mHeader;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The library's list gets the id android.R.id.list, so a ListActivity or ListFragment can
        // find it; this stub leaves the list with no id.
        listView.setId(View.NO_ID);
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(GONE);
        listView.addHeaderView(mHeader, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (mRefreshableView.getChildCount() == 0 || mRefreshableView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        mHeader.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
