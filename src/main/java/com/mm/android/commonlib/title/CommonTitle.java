/*
 * A title bar widget that inflates a fixed layout with left and right icons, left and right text
 * labels and a centre title, sets them up from XML attributes in the constructor, and reports taps
 * through one listener. Any icon or text whose attribute is absent starts INVISIBLE, so it keeps
 * its space in the layout, and the setters below change content and visibility later. Taps on the
 * four side views all go through onClick, which reduces them to ID_LEFT or ID_RIGHT before calling
 * the listener given to setOnTitleClickListener.
 */
package com.mm.android.commonlib.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.R;

public class CommonTitle extends RelativeLayout implements View.OnClickListener{

    private ImageView mLeft, mRight;
    private TextView mTitle, mText_Left, mText_Right;
    private OnTitleClickListener mListener;
    /**
     * Side codes passed to OnTitleClickListener: the left icon and left text both report ID_LEFT
     * (0), and the right icon and right text report ID_RIGHT (1).
     */
    public static final int ID_LEFT = 0;
    public static final int ID_RIGHT = 1;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_title, this);
        mLeft = (ImageView) findViewById(R.id.left);
        mRight = (ImageView) findViewById(R.id.right);
        mTitle = (TextView) findViewById(R.id.title_center);
        mText_Left = (TextView)findViewById(R.id.text_left);
        mText_Right = (TextView)findViewById(R.id.text_right);
        // All four side views share this object as click listener, and onClick tells them apart by
        // view id; the centre title gets no listener, so taps on it are not reported.
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mText_Left.setOnClickListener(this);
        mText_Right.setOnClickListener(this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        // -1 is the fallback when drawableLeft is not set; it hides the icon as INVISIBLE rather
        // than GONE, so the side views keep their space.
        int leftResId = typedArray.getResourceId(R.styleable.CommonTitle_drawableLeft, -1);
        if (-1 != leftResId) {
            mLeft.setImageResource(leftResId);
        } else {
            mLeft.setVisibility(INVISIBLE);
        }
        int rightResId = typedArray.getResourceId(R.styleable.CommonTitle_drawableRight, -1);
        if (-1 != rightResId) {
            mRight.setImageResource(rightResId);
        } else {
            mRight.setVisibility(INVISIBLE);
        }
        // The title and labels take literal attribute strings; a missing or empty string hides the
        // view.
        String centerResId = typedArray.getString(R.styleable.CommonTitle_textCenter);
        if (!TextUtils.isEmpty(centerResId)) {
            mTitle.setText(centerResId);
        } else {
            mTitle.setVisibility(INVISIBLE);
        }

        String textLeftResId = typedArray.getString(R.styleable.CommonTitle_textLeft);
        if (!TextUtils.isEmpty(textLeftResId)) {
            mText_Left.setText(textLeftResId);
        } else {
            mText_Left.setVisibility(INVISIBLE);
        }

        String textRightResId = typedArray.getString(R.styleable.CommonTitle_textRight);
        if (!TextUtils.isEmpty(textRightResId)) {
            mText_Right.setText(textRightResId);
        } else {
            mText_Right.setVisibility(INVISIBLE);
        }

        // One colour and one size, both read from the centre attributes, apply to all three text
        // views; the colour falls back to opaque black 0xFF000000.
        int color = typedArray.getColor(R.styleable.CommonTitle_textCenterColor, 0xFF000000);
        mTitle.setTextColor(color);
        mText_Left.setTextColor(color);
        mText_Right.setTextColor(color);

        // getDimensionPixelSize returns pixels, so the fallback of 16 means 16 px, not 16 sp, and
        // COMPLEX_UNIT_PX keeps TextView from scaling it a second time.
        int size = typedArray.getDimensionPixelSize(R.styleable.CommonTitle_textCenterSize, 16);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mText_Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mText_Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        int bgColor = typedArray.getColor(R.styleable.CommonTitle_backgroundColor, 0xFFFFFF);
        setBackgroundColor(bgColor);
        // Every attribute must be read before this recycle, since the TypedArray may not be used
        // afterwards.
        typedArray.recycle();
        if (mTitle != null) {
            // The cast holds because the inflated title's parent is this RelativeLayout; the rules
            // place the title between the left and right side views.
            RelativeLayout.LayoutParams lp = (LayoutParams) mTitle.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.right);
            lp.addRule(RelativeLayout.LEFT_OF, R.id.text_right);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.left);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.text_left);
            mTitle.setLayoutParams(lp);
        }
    }
    /**
     * Also shows the title, undoing the INVISIBLE state the constructor sets when textCenter is
     * absent.
     */
    public void setTitle(String title){
        if (mTitle!=null){
            mTitle.setText(title);
            mTitle.setVisibility(VISIBLE);
        }

    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Makes the icon visible before setting the image, since it starts INVISIBLE when drawableLeft
     * was not given; setRightIcon does the same for the right icon.
     */
    public void setLeftIcon(int resId) {
        if (mLeft != null) {
            mLeft.setVisibility(View.VISIBLE);
            mLeft.setImageResource(resId);
        }
    }

    public void setRightIcon(int resId) {
        if (mRight != null) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setImageResource(resId);
        }
    }

    /**
     * flag is a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setRightVisible(int flag){
        if (mRight!=null){
            mRight.setVisibility(flag);
        }
    }

    public void setLeftVisible(int flag){
        if (mLeft!=null){
            mLeft.setVisibility(flag);
        }
    }

    /**
     * Unlike the icon setters this does not change visibility, so if textLeft was absent the label
     * stays hidden until setLeftTextVisible(VISIBLE) is called.
     */
    public void setLeftText(int resId){
        if (mText_Left!=null){
            mText_Left.setText(resId);
        }
    }

    public void setRightText(int resId){
        if (mText_Right!=null){
            mText_Right.setText(resId);
        }
    }

    /**
     * The argument goes to TextView.setTextColor(int), so it is read as a packed ARGB colour
     * value.
     */
    public void setLeftTextColor(int resId){
        if (mText_Left!=null){
            mText_Left.setTextColor(resId);
        }
    }

    public void setRightTextColor(int resId){
        if (mText_Right!=null){
            mText_Right.setTextColor(resId);
        }
    }

    public void setRightTextVisible(int flag){
        if (mText_Right!=null){
            mText_Right.setVisibility(flag);
        }
    }


    public void setLeftTextVisible(int flag){
        if (mText_Left!=null){
            mText_Left.setVisibility(flag);
        }
    }

    /**
     * setText and setTextValue show the title just as setTitle does, taking a string resource id
     * or a literal string.
     */
    public void setText(int resId){
        if (mTitle!=null){
            mTitle.setText(resId);
            mTitle.setVisibility(VISIBLE);
        }
    }

    public void setTextValue(String value){
        if (mTitle!=null){
            mTitle.setText(value);
            mTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Recolours only the centre title; the side labels keep the colour set in the constructor.
     */
    public void setCommonTitleTextColor(int id){
        mTitle.setTextColor(id);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null){
            return ;
        }
        // Left icon and left text map to ID_LEFT, right icon and right text to ID_RIGHT; any other
        // view id is ignored.
        if (v.getId() == R.id.left || v.getId() == R.id.text_left){
            mListener.onCommonTitleClick(ID_LEFT);
        }else if(v.getId() == R.id.right || v.getId() == R.id.text_right){
            mListener.onCommonTitleClick(ID_RIGHT);
        }
    }


    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }
}
