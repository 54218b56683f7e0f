/*
 * A tab button made of a TextView with a top drawable and a tip image, stacked in a frame. The
 * two-argument constructor inflates the layout and stores the XML attributes in fields;
 * onFinishInflate then finds the child views and applies those fields, so that call order matters.
 * showTip and hideTip toggle the tip, and setSelected drives the text view's state.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.commonlib.R;

public class CTabRadioButton extends FrameLayout {

    CharSequence text;
    Drawable tipImg;
    Drawable topDrawable;
    ColorStateList textColor;

    /**
     * This constructor and the one-argument one neither inflate the layout nor read attributes.
     */
    public CTabRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CTabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.c_radio_button_layout, this, true);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.TabRadioButton);
        topDrawable = attr.getDrawable(R.styleable.TabRadioButton_TabRadioButtonDrawableTop);
        text = attr.getText(R.styleable.TabRadioButton_TabRadioButtonText);
        tipImg = attr.getDrawable(R.styleable.TabRadioButton_TabRadioButtonTipImg);
        textColor = attr.getColorStateList(R.styleable.TabRadioButton_TabRadioButtonTextColor);
        attr.recycle();
    }

    public CTabRadioButton(Context context) {
        super(context);
    }

    TextView radioButton;
    ImageView tipImgView;
    /**
     * Runs after the constructor when the view is inflated from XML, so the attribute fields are
     * already filled. The tip starts GONE until showTip is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        radioButton = (TextView)findViewById(R.id.tab_radio_btn);
        radioButton.setTextColor(textColor);
        tipImgView=(ImageView) findViewById(R.id.tip_img);
        tipImgView.setVisibility(GONE);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        radioButton.setText(text);
        tipImgView.setImageDrawable(tipImg);
    }

    /**
     * Forwards the state only to the inner TextView, so its selector colours and drawable switch;
     * super is not called, so this frame's own selected state stays unchanged.
     */
    @Override
    public void setSelected(boolean isSelected) {
        radioButton.setSelected(isSelected);
    }

    public void showTip() {
        tipImgView.setVisibility(VISIBLE);
    }
    public void hideTip(){
        tipImgView.setVisibility(GONE);
    }
}
