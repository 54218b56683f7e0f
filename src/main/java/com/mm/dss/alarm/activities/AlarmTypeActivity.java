package com.mm.dss.alarm.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick alarm types from a grid and returns the picks to the caller as a string list.
 * The full list comes from the "alarmTypes" extra and any earlier picks from "selectTypes"; both
 * grids are drawn from these two lists. Picks made in either grid edit the shared selectTypes list
 * and then refresh the other grid's adapter, which keeps the two views in step. Confirm returns
 * the list with HistoryQueryActivity.TYPERESULTINT, capped at five entries.
 */
public class AlarmTypeActivity extends BaseActivity implements View.OnClickListener,CommonTitle.OnTitleClickListener{
	/**报警类型面板:收起,选中类型,未选中类型,重置按钮,确定按钮*/
	private TypeAdapter allTypeAdapter;
	private ImageView closeOrExpand;
	private GridView selectGridView,typeGridView;
	private TextView resetTxt, confirmTxt;
	private CommonTitle title;
	
	/**报警类型*/
	private List<String> typsList,selectTypes;
	private SelectTypeAdaper selectAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_type);
		initView();
		initData();
		initListner();
	}
	private void initListner() {
		closeOrExpand.setOnClickListener(this);
		
		resetTxt.setOnClickListener(this);
		confirmTxt.setOnClickListener(this);
		title.setOnTitleClickListener(this);
	}
	private void initData() {
		// The caller must supply this extra, since TypeAdapter reads its size directly.
		typsList = getIntent().getStringArrayListExtra("alarmTypes");
		if(getIntent().getStringArrayListExtra("selectTypes")!=null){
			// Either branch leaves selectTypes as an ArrayList, which is what the cast at confirm
			// relies on.
			selectTypes = getIntent().getStringArrayListExtra("selectTypes");
		}else{
			selectTypes = new ArrayList<String>();
		}
		
		selectAdapter = new SelectTypeAdaper();
		allTypeAdapter = new TypeAdapter(typsList);
		selectGridView.setAdapter(selectAdapter);
		typeGridView.setAdapter(allTypeAdapter);
	}
	
	private void initView() {
		closeOrExpand = (ImageView) findViewById(R.id.close_expand);
		selectGridView = (GridView) findViewById(R.id.has_select_type);
		typeGridView = (GridView) findViewById(R.id.alarm_all_type);
		resetTxt = (TextView) findViewById(R.id.re_set);
		confirmTxt = (TextView) findViewById(R.id.con_firm);
		title =(CommonTitle) findViewById(R.id.alarm_type_title);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.close_expand){
			// Toggles only the selected-types grid; the arrow icon shows more_h while the grid is
			// hidden and more_n while it is visible.
			if(selectGridView.getVisibility()==View.VISIBLE){
				closeOrExpand.setImageResource(R.mipmap.alarm_list_more_h);
				selectGridView.setVisibility(View.GONE);
			}else{
				closeOrExpand.setImageResource(R.mipmap.alarm_list_more_n);
				selectGridView.setVisibility(View.VISIBLE);
			}
		}else if(v.getId()==R.id.re_set){
			// Reset empties the picks, rebinds the all-types grid with a new adapter so every cell
			// is redrawn unselected, and sets the collapsed arrow icon without changing the grid's
			// visibility.
			selectTypes.clear();
			selectAdapter.notifyDataSetChanged();
			closeOrExpand.setImageResource(R.mipmap.alarm_list_more_h);
			allTypeAdapter = null;
			allTypeAdapter = new TypeAdapter(typsList);
			typeGridView.setAdapter(allTypeAdapter);
		}else{
			// At most five picks may be returned: with six the user gets a toast and stays, with
			// five the list is sent back.
			if(selectTypes.size()>5){
				toast(R.string.alarm_max_select);
			}else{
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selectTypes", (ArrayList<String>)selectTypes);
				setResult(HistoryQueryActivity.TYPERESULTINT, intent);
				finish();
			}
			
		}
		
	}
	@Override
	public void onCommonTitleClick(int id) {
		 switch (id) {
         case 0:
             finish();
             break;
         default:
             break;
     }
	}
	class TypeAdapter extends BaseAdapter{
		List<String> typeStrs;
		public TypeAdapter(List<String> typeStrs){
			this.typeStrs = typeStrs;
		}
		@Override
		public int getCount() {
			return typeStrs.size();
		}
		@Override
		public Object getItem(int position) {
			return typeStrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call with no recycling, so its look is always
			// rebuilt from whether selectTypes contains the item.
			View rootView = LayoutInflater.from(AlarmTypeActivity.this).inflate(R.layout.alarm_all_type, null);
			final ImageView leftImg = (ImageView) rootView.findViewById(R.id.left_image_select);
			final TextView typeTxt = (TextView) rootView.findViewById(R.id.alarm_type_txt);
			final LinearLayout alarmTypeLty = (LinearLayout) rootView.findViewById(R.id.alarm_type_lt);
			final String itemStr = (String)getItem(position);
			leftImg.setVisibility(View.GONE);
			typeTxt.setTextColor(Color.BLACK);
			typeTxt.setText(itemStr);
			if(selectTypes.contains(itemStr)){
				alarmTypeLty.setSelected(true);
			}else{
				alarmTypeLty.setSelected(false);
			}
			if(alarmTypeLty.isSelected()){ 
				leftImg.setVisibility(View.VISIBLE);
				typeTxt.setTextColor(getResources().getColor(R.color.alarm_type));
				alarmTypeLty.setBackgroundResource(R.mipmap.alarm_list_bag);
			}else{
				leftImg.setVisibility(View.GONE);
				typeTxt.setTextColor(Color.BLACK);
				alarmTypeLty.setBackgroundResource(R.mipmap.alarm_list_no);
			}
			//给每一项绑定事件和设置背景颜色
			alarmTypeLty.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Each tap flips the cell and adds or removes its string in selectTypes, then
					// refreshes the selected grid so the chip appears or disappears.
					alarmTypeLty.setSelected(!alarmTypeLty.isSelected());
					if(alarmTypeLty.isSelected()){ 
						leftImg.setVisibility(View.VISIBLE);
						typeTxt.setTextColor(getResources().getColor(R.color.alarm_type));
						alarmTypeLty.setBackgroundResource(R.mipmap.alarm_list_bag);
						selectTypes.add(itemStr);
						
					}else{
						leftImg.setVisibility(View.GONE);
						typeTxt.setTextColor(Color.BLACK);
						alarmTypeLty.setBackgroundResource(R.mipmap.alarm_list_no);
						selectTypes.remove(itemStr);
					}
					selectAdapter.notifyDataSetChanged();
				}
				
			});
			return rootView;
		}
		
	}
	/**
	 * Draws the current picks as chips; it holds no list of its own and reads selectTypes on each
	 * call.
	 */
	class SelectTypeAdaper extends BaseAdapter{

		@Override
		public int getCount() {
			return selectTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return selectTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rootView = LayoutInflater.from(AlarmTypeActivity.this).inflate(R.layout.alarm_select_typeitem, null);
			TextView selectTxt = (TextView) rootView.findViewById(R.id.select_type_txt);
			selectTxt.setText((String)getItem(position));
			
			rootView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Tapping a chip drops that pick and refreshes both grids, so its cell in the
					// all-types grid is redrawn unselected.
					selectTypes.remove(selectTypes.get(position));
					SelectTypeAdaper.this.notifyDataSetChanged();
					allTypeAdapter.notifyDataSetChanged();
				}
				
			});
			return rootView;
		}
		
	}

}
