/*
 * Supplies a sticky-header grid of local media files from a list of FileDataInfo entries, with a
 * Boolean check flag for each entry at the same index. The constructor, notifyData and removeData
 * keep the two lists index-aligned. In edit mode, only entries whose item type shares a bit with
 * mEditType show the choice overlay and can be toggled, and each toggle reports through
 * LocalFileListener.onUiUpdate whether every eligible entry is checked. Outside edit mode, taps
 * and long presses go to the listener by position. removeData deletes checked files from disk and
 * drops them from both lists.
 */
package com.android.dahua.localfilemodule.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.localfilemodule.R;
import com.android.dahua.localfilemodule.entity.FileDataInfo;
import com.android.dahua.localfilemodule.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter
{
	private LayoutInflater mInflater;
	private List<FileDataInfo> mFileDatas;
	private Context mContext;
	/**
	 * One flag per entry of mFileDatas at the same index; getView, removeData and getSelectedData
	 * all index it by grid position.
	 */
	private List<Boolean> mFileCheckes;
	private LocalFileListener mListener;
	private boolean mIsEdit;
	/**
	 * Bit mask ANDed with each entry's item type; a non-zero result makes the entry selectable,
	 * e.g. mask 2 with type 2 gives 2 (selectable) while type 1 gives 1&2=0 (excluded).
	 */
	private int mEditType;

	public LocalFileGridAdapter(Context context , List<FileDataInfo> list,LocalFileListener listener) {
		this.mContext = context;
		this.mFileDatas = list;
		mInflater = LayoutInflater.from(context);
		mFileCheckes = new ArrayList<>();
		mListener = listener;
		initCheckList();
	}

	@Override
	public int getCount() {
		return mFileDatas == null?0:mFileDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// The position wraps by the list size, e.g. with 5 entries position 7 returns entry 2.
		return mFileDatas.get(position % mFileDatas.size());
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A newly inflated row stores its holder as the tag; a recycled row gets the holder back
		// from the tag instead of repeating findViewById.
		GridItemHolder holder = null;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.item_media_layout,parent,false);
			holder = new GridItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (GridItemHolder)convertView.getTag();
		}
		// The overlay shows only when in edit mode and the entry's type matches the mask, so
		// ineligible entries never show a check box.
		holder.layout_choice.setVisibility(mIsEdit && (mFileDatas.get(position).getItemType()&mEditType)>0?
				View.VISIBLE:View.GONE);
		if(mIsEdit){
			// Outside edit mode the check image is not updated, since its overlay is hidden then.
			holder.img_choice.setSelected(mFileCheckes.get(position));
		}
		// type 2 is a picture; otherwise a video whose thumbnail is the .jpg next to the .dav file
		if (mFileDatas.get(position).getItemType() == 2){
			holder.layout_video.setVisibility(View.INVISIBLE);
			Glide.with(mContext).load(mFileDatas.get(position).getStrFilePath()).into(holder.img_nail);
		}else{
			// The regex replaces "dav" only at the end, e.g. "/x/clip.dav" becomes "/x/clip.jpg";
			// a path not ending in dav is loaded unchanged.
			Glide.with(mContext).load(mFileDatas.get(position).getStrFilePath().replaceAll("dav$", "jpg")).into(holder.img_nail);
			holder.layout_video.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind so that it captures this row's position.
		holder.img_nail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIsEdit){
					if((mFileDatas.get(position).getItemType()&mEditType)>0) {
						mFileCheckes.set(position,!mFileCheckes.get(position));
						// Rebinding every row refreshes the check images from the flags.
						notifyDataSetChanged();
						// Only entries whose type matches mEditType are counted.
						boolean isAllSelect = true;
						for(int i = 0;i<mFileCheckes.size();i++){
							if((mFileDatas.get(i).getItemType()&mEditType)>0 && !mFileCheckes.get(i)){
								isAllSelect = false;
								break;
							}
						}
						// Reports whether all eligible entries are now checked.
						mListener.onUiUpdate(isAllSelect);
					}
				}else {
					mListener.gotoBrowseDetails(position);
				}
			}
		});
		holder.img_nail.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!mIsEdit){
					mListener.onLongClick(position);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The grid groups entries under headers by this id.
		return mFileDatas.get(position).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GridHeaderHolder holder = null;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.item_header_time_layout,parent,false);
			holder = new GridHeaderHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (GridHeaderHolder)convertView.getTag();
		}
		// The header label is the file name of the entry at the given position.
		holder.tx_header_time.setText(mFileDatas.get(position).getStrFileName());
		return convertView;
	}

	class GridItemHolder{
		public ImageView img_nail;
		public RelativeLayout layout_video;
		public RelativeLayout layout_choice;
		public ImageView img_choice;
		public GridItemHolder(View view){
			img_nail = (ImageView)view.findViewById(R.id.img_nail);
			layout_video = (RelativeLayout)view.findViewById(R.id.layout_video);
			layout_choice = (RelativeLayout) view.findViewById(R.id.layout_choice);
			img_choice = (ImageView) view.findViewById(R.id.img_choice);
		}
	}
	class GridHeaderHolder{
		public TextView tx_header_time;
		public GridHeaderHolder(View view){
			tx_header_time = (TextView)view.findViewById(R.id.tx_header_time);
		}
	}
	public interface LocalFileListener{
		void onLongClick(int pos);
		void gotoBrowseDetails(int pos);

		void onUiUpdate(boolean isAllSelect);
	}

	public int getmEditType() {
		return mEditType;
	}

	/**
	 * Changing the mask does not refresh the grid; it takes effect on the next bind.
	 */
	public void setmEditType(int mEditType) {
		this.mEditType = mEditType;
	}

	public boolean isEdit() {
		return mIsEdit;
	}

	private void clearCheckes(){
		for(int i = 0 ;i<mFileCheckes.size();i++){
			mFileCheckes.set(i,false);
		}
	}

	private void choiceAll(){
		for(int i = 0 ;i<mFileCheckes.size();i++){
			// Checks only entries matching the mask, e.g. with mask 2, types [1, 2, 2] become
			// [false, true, true].
			mFileCheckes.set(i,(mFileDatas.get(i).getItemType()&mEditType)>0);
		}
	}

	public void setmIsEdit(boolean mIsEdit) {
		this.mIsEdit = mIsEdit;
		// Leaving edit mode clears every flag, so the next edit session starts with nothing
		// checked.
		if(!mIsEdit){
			clearCheckes();
		}
		notifyDataSetChanged();
	}

	public void setAllChoice(boolean isSelect){
		if(isSelect) {
			choiceAll();
		}else{
			clearCheckes();
		}
		notifyDataSetChanged();
	}

	public void removeData(){
		// Walks backwards so removing index i does not shift the entries still to visit.
		int location = mFileCheckes.size() - 1;
		for (int i = location;i>=0;i--)
		{
			if (mFileCheckes.get(i)){
				// The file is deleted from disk before the entry leaves the lists; this method
				// does not refresh the grid.
				File file = new File(mFileDatas.get(i).getStrFilePath());
				if(file.exists()){
					file.delete();
				}
				// videos also have a thumbnail file to delete
				if(mFileDatas.get(i).getItemType() == 1){
					// Same thumbnail path as in getView: the file path with its trailing "dav"
					// replaced by "jpg".
					File thumnail = new File(mFileDatas.get(i).getStrFilePath().replaceAll("dav$", "jpg"));
					if(thumnail.exists()){
						thumnail.delete();
					}
				}
				// Both lists lose the same index, keeping flags aligned with entries.
				mFileDatas.remove(i);
				mFileCheckes.remove(i);
			}
		}
	}

	public List<FileDataInfo> getSelectedData(){
		List<FileDataInfo> selected = new ArrayList<>();
		int location = mFileCheckes.size() - 1;
		// The backward walk returns entries in reverse grid order, e.g. checks at 0 and 3 give
		// [entry 3, entry 0].
		for (int i = location;i>=0;i--)
		{
			if (mFileCheckes.get(i)){
				selected.add(mFileDatas.get(i));
			}
		}
		return selected;
	}

	private void initCheckList(){
		for(int i = 0;i<mFileDatas.size();i++){
			mFileCheckes.add(false);
		}
	}
	public void notifyData(List<FileDataInfo> list){
		// Replacing the list resets all flags to false, sized to the new list.
		this.mFileDatas = list;
		mFileCheckes.clear();
		initCheckList();
		notifyDataSetChanged();
	}
}
