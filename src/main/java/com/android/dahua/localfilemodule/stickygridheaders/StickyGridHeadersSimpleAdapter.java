package com.android.dahua.localfilemodule.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that maps each position to a header id.
 *
 * @see {@link StickyGridHeadersBaseAdapter}
 *
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 *
	 * @param position
	 *            of list or gridview
	 * @return the header id for the given position
	 */
	long getHeaderId(int position);

	/**
	 * @param position
	 *            of list/gridview
	 * @param convertView
	 *            to recycle
	 * @param parent
	 *            parent view
	 * @return the header view for the given position
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
