package com.android.dahua.localfilemodule.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that provides the headers and the number of items under each header.
 *
 * @see {@link StickyGridHeadersSimpleAdapter}
 *
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 *
	 * @param section the header for which to get the view
	 * @param convertView re-usable view origins from
	 * @param parent parent view
	 * @return header view for the given section the parameter section
	 */
	View getHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * @param header the header for which to get the number of elements
	 * @return elements count of given header
	 */
	int getCountForHeader(int header);

	/**
	 * @return header count
	 */
	int getNumHeaders();
}
