/*
 * Lets the user search the channels held by MapManager by name and returns the chosen channel's
 * code to the activity that started it. Each search clears mChannelInfos, refills it with
 * ChannelInfo objects for the channels whose names match the typed text, then shows an
 * empty-result view or refreshes the RecyclerView. The adapter reads mChannelInfos directly.
 * Searches run on opening, from the search button and from the keyboard's search action. Tapping a
 * row ends the activity with result code 102 and the channel code in the intent.
 */
package com.mm.dss.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.example.dhcommonlib.util.ChineseToPYHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.dss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapSearchActivity extends BaseActivity implements  View.OnClickListener,TextView.OnEditorActionListener{
	public static final String TAG = MapSearchActivity.class.getSimpleName();

	private ImageView btn_search_back;
	private ClearEditText edit_search_content;
	private ImageView btn_search;

	private LinearLayout map_search_empty_view;
	private TextView tx_search_result;
	private ImageView img_search_result_icon;
	private RecyclerView list_search;
	/**
	 * Current search results; the adapter reads this list by position, so it is changed in place
	 * and each change is followed by a refresh.
	 */
	private List<ChannelInfo> mChannelInfos =new ArrayList<>();
	private MapSearchDataAdapter mSearchAdapter;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_map_search);
		// Views must be found before listeners are set and before initData runs the first search,
		// which reads the edit text and the list.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		btn_search_back= (ImageView) findViewById(R.id.btn_search_back);
		edit_search_content= (ClearEditText) findViewById(R.id.edit_search_content);
		btn_search= (ImageView) findViewById(R.id.btn_search);
		map_search_empty_view= (LinearLayout) findViewById(R.id.map_search_empty_view);
		tx_search_result= (TextView) findViewById(R.id.tx_search_result);
		img_search_result_icon= (ImageView) findViewById(R.id.img_search_result_icon);

		list_search= (RecyclerView) findViewById(R.id.list_search);
		list_search.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		list_search.setItemAnimator(new DefaultItemAnimator());
	}


	private void initData()
	{
		// Runs while the edit text is still empty, and an empty query matches every channel, so
		// the screen opens listing all of them.
		refreshChannelSearch();
	}

	private void setListener() {
		btn_search_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		edit_search_content.setOnEditorActionListener(this);
	}


	/**
	 * search the device channel data according to keywords
	 */
	private void refreshChannelSearch() {
		String searchName = edit_search_content.getText().toString();
		filterData(searchName);

		notifySearchData();
	}

	/**
	 * 根据搜索内容过滤出对应的设备
	 * @param searchName 设备名称搜索内容
	 */
	private void filterData(String searchName) {

		// Cleared first so that each search replaces the previous results instead of adding to
		// them.
		mChannelInfos.clear();
		// Keys are channel codes and values are channel names; the key becomes the ChannelInfo's
		// chnSncode, which is what a tap returns.
		Map<String, String> channels = MapManager.getInstance().getMapChannels();
		for (Map.Entry<String, String> entry: channels.entrySet()) {
			String channelName = entry.getValue();

			if(matchChannel(channelName,searchName))
			{
				ChannelInfo gisChannel = new ChannelInfo();

				gisChannel.setChnSncode(entry.getKey());
				gisChannel.setName(channelName);
				mChannelInfos.add(gisChannel);
			}

		}
	}

	/**
	 * 通知页面更新列表
	 */
	private void notifySearchData() {
		if (mChannelInfos.size() == 0) {
			searchEmpty();
		} else {
			// The first non-empty result creates and attaches the adapter; later results only
			// notify it.
			if(mSearchAdapter == null)
			{
				mSearchAdapter = new MapSearchDataAdapter();
				list_search.setAdapter(mSearchAdapter);
			}
			else
			{
				mSearchAdapter.notifyDataSetChanged();
			}

			// The empty view is hidden and the keyboard closed only when results exist, so after a
			// search with no match the keyboard stays up.
			map_search_empty_view.setVisibility(View.GONE);
			hideKeyBoard();
		}
	}

	/**
	 * search channel empty status display
	 */
	private void searchEmpty() {
		// Notifying an existing adapter clears rows left from the previous search; before any
		// adapter exists there are no rows to clear.
		if(mSearchAdapter!=null)
		{
			mSearchAdapter.notifyDataSetChanged();
		}
		map_search_empty_view.setVisibility(View.VISIBLE);
		tx_search_result.setText(R.string.map_search_no_device_found);
	}

	private void finishWithChannel(String channelId)
	{
		hideKeyBoard();
		Intent intent = new Intent();
		// The caller reads the channel code from this extra when the result code is 102.
		intent.putExtra("Key_Map_ChannelEntity_Id", channelId);
		setResult(102, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_search:   //search

				refreshChannelSearch();

				break;
			case R.id.btn_search_back:
				// Back finishes without calling setResult, so the caller gets no channel.
				hideKeyBoard();
				this.finish();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (actionId)
		{
			// Only the keyboard's search action is consumed; returning false for other actions
			// lets the field handle them as usual.
			case EditorInfo.IME_ACTION_SEARCH:

				refreshChannelSearch();
				handled = true;
				break;

		}
		return handled;
	}

	/**
	 * 设备名称匹配设备
	 * @param matchContext 设备名称搜索内容
	 */
	private boolean matchChannel(String channelName, String matchContext) {

		// An empty query leaves matchFlag true, so every channel matches.
		boolean matchFlag = true;
		if (!TextUtils.isEmpty(matchContext)) {
			// Case-insensitive substring test using Locale.ENGLISH, e.g. "CAM" matches "Front Cam
			// 1"; an empty name never matches a non-empty query.
			String matchLower = matchContext.toLowerCase(Locale.ENGLISH);

			matchFlag = (!TextUtils.isEmpty(channelName) && channelName
					.toLowerCase(Locale.ENGLISH).contains(matchLower));

			if (!matchFlag && !TextUtils.isEmpty(channelName)) {
				// When the substring test fails, ChineseToPYHelper's matchContext is tried with
				// the query and the name.
				matchFlag = ChineseToPYHelper.getInstance().matchContext(
						matchContext, channelName);
			}
		}

		return matchFlag;
	}

	class MapSearchDataAdapter extends RecyclerView.Adapter<MapSearchDataAdapter.SearchViewHolder>{


		public MapSearchDataAdapter() {
		}

		@Override
		public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rootView = getLayoutInflater()
					.inflate(R.layout.item_map_search, parent, false);
			SearchViewHolder holder = new SearchViewHolder(rootView);
			return holder;
		}

		@Override
		public void onBindViewHolder(final SearchViewHolder holder, final int position) {
			holder.tx_channel_name.setText(mChannelInfos.get(position).getName());

			// The position is captured at bind time, and the row's channel code is read from
			// mChannelInfos at click time.
			holder.item_root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithChannel(mChannelInfos.get(position).getChnSncode());
				}
			});
		}

		@Override
		public int getItemCount() {
			return mChannelInfos == null ? 0 : mChannelInfos.size();
		}

		class SearchViewHolder extends RecyclerView.ViewHolder {

			RelativeLayout item_root_layout;
			TextView tx_channel_name;
			TextView tx_channel_address;

			public SearchViewHolder(View itemView) {
				super(itemView);
				initView(itemView);
			}

			void initView(View rootView) {
				item_root_layout = (RelativeLayout) rootView.findViewById(R.id.item_root_layout);
				tx_channel_name = (TextView) rootView.findViewById(R.id.tx_channel_name);
				tx_channel_address = (TextView) rootView.findViewById(R.id.tx_channel_address);

			}
		}
	}
}
