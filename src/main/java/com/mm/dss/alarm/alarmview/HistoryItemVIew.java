/*
 * Compound row view that inflates alarmhistory_item into itself and exposes setters for its left
 * and middle texts, the middle text's color and its compound drawables.
 */
package com.mm.dss.alarm.alarmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.dss.R;

public class HistoryItemVIew extends LinearLayout {
	private TextView mLeftTxt;
	private TextView mMiddleTxt;
	public HistoryItemVIew(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Passing this as root attaches the layout's children to this view, which is what lets
		// initView find leftxt and middletxt.
		LayoutInflater.from(context).inflate(R.layout.alarmhistory_item,this);
		initView();
	}
	private void initView(){
		mLeftTxt=(TextView)findViewById(R.id.leftxt);
		mMiddleTxt=(TextView)findViewById(R.id.middletxt);
	}
	public void setLeftTxt(String text){
		mLeftTxt.setText(text);
	}
	public void setMiddleTxt(String text){
		mMiddleTxt.setText(text);
	}
	public void setmMiddleColor(int color){
		mMiddleTxt.setTextColor(color);
	}
	public void hideDrawable(){
		mMiddleTxt.setCompoundDrawables(null, null, null, null);
	}
	public String getMiddleTxt(){
		return mMiddleTxt.getText().toString();
	}
}
