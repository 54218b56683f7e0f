/*
 * Landscape stream picker with main, assist and third stream rows, plus an extra "self" row.
 * setSupportStreamTag decides which of the first three rows can be clicked and greys out the rest.
 * setCurrentStreamModeType paints the active row blue, and setIsSupportTrans can reveal and enable
 * the self row. Each setter stores its value and applies it at once when the rows exist. initData
 * re-applies the stored values during construction. A tap reports 1, 2, 3 or 4 for the four rows
 * and closes the panel.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.mm.android.commonlib.base.BasePopwindow;

/**
 * 码流选择列表
 */

public class StreamModeHorPopwindow extends BasePopwindow implements View.OnClickListener {
    private TextView mainTxt;
    private TextView assistTxt;
    private TextView thirdTxt;
    private TextView selfTxt;
    private View popwindowView;
    /**
     * 1, 2 or 3 rows are usable counting from main; any other value, including the default 0,
     * leaves clickability unchanged.
     */
    private int supportStreamTag;
    private boolean isSupportTrans;
    /**
     * 1 to 3 selects main, assist or third as the blue row; other values leave all three white.
     */
    private int currentStreamModeType;
    private onStreamPanelPopupWindowListener resolutionsPopupWindowListener;
    private Context context;

    public static StreamModeHorPopwindow newInstance(Context context, onStreamPanelPopupWindowListener resolutionsPopupWindowListener) {
        StreamModeHorPopwindow mStreamModeVerPopwindow = new StreamModeHorPopwindow(context, resolutionsPopupWindowListener);
        return mStreamModeVerPopwindow;
    }

    StreamModeHorPopwindow(Context context, onStreamPanelPopupWindowListener resolutionsPopupWindowListener) {
        super(context);
        this.resolutionsPopupWindowListener = resolutionsPopupWindowListener;
        this.context = context;
        initPopWindow();
        // The rows are looked up inside popwindowView, so inflation has to happen before
        // initPopWindowContent.
        initPopWindowContent();
    }

    public interface onStreamPanelPopupWindowListener {
        void onPopWindowClicked(int index);
    }

    /**
     * 初始化Popwindow内容
     */
    private void initPopWindowContent() {
        mainTxt = (TextView) popwindowView.findViewById(R.id.main_hor_txt);
        assistTxt = (TextView) popwindowView.findViewById(R.id.assist_hor_txt);
        thirdTxt = (TextView) popwindowView.findViewById(R.id.third_hor_txt);
        selfTxt = (TextView) popwindowView.findViewById(R.id.self_hor_txt);
        mainTxt.setOnClickListener(this);
        assistTxt.setOnClickListener(this);
        thirdTxt.setOnClickListener(this);
        selfTxt.setOnClickListener(this);
        // Runs after the listeners are set; setOnClickListener makes each row clickable, so with
        // the default values of 0 and false all four rows start clickable.
        initData();
    }

    /**
     * 初始化Popwindow属性
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_online_stream_mode_hor_popwindow, null);
        setContentView(popwindowView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);

    }



    /**
     * 初始化数据
     */
    private void initData() {
        // The fields still hold their defaults here, so this pass changes no colours or
        // clickability, and the self row is not touched either.
        setSupportStreamTag(supportStreamTag);
        setIsSupportTrans(isSupportTrans);
        setCurrentStreamModeType(currentStreamModeType);
    }

    public void setSupportStreamTag(int supportStreamTag) {
        this.supportStreamTag = supportStreamTag;
        // Only the first three rows are checked; all four are bound in the constructor, so this
        // holds after construction.
        if (mainTxt != null && assistTxt != null && thirdTxt != null) {
            switch (supportStreamTag) {
                // Case 1 keeps only main usable, e.g. a tag of 2 would make main and assist white
                // and clickable and leave third gray.
                case 1:
                    mainTxt.setClickable(true);
                    assistTxt.setClickable(false);
                    thirdTxt.setClickable(false);
                    mainTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    assistTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                    thirdTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                    break;
                case 2:
                    mainTxt.setClickable(true);
                    assistTxt.setClickable(true);
                    thirdTxt.setClickable(false);
                    mainTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    assistTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    thirdTxt.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                    break;
                case 3:
                    mainTxt.setClickable(true);
                    assistTxt.setClickable(true);
                    thirdTxt.setClickable(true);
                    mainTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    assistTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    thirdTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
                    break;
            }
        }
    }

    public void setIsSupportTrans(boolean isSupportTrans) {
        this.isSupportTrans = isSupportTrans;
        // Only true changes the self row; passing false leaves its visibility and enabled state as
        // they already were.
        if (selfTxt != null) {
            if (isSupportTrans) {
                selfTxt.setEnabled(true);
                selfTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCurrentStreamModeType(int currentStreamModeType) {
        this.currentStreamModeType = currentStreamModeType;
        if (mainTxt != null && assistTxt != null && thirdTxt != null) {
            // All three rows are reset to white first, which also overwrites any gray set by
            // setSupportStreamTag, while clickability stays as it was.
            mainTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
            assistTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
            thirdTxt.setTextColor(context.getResources().getColor(R.color.font_color_white));
            switch (currentStreamModeType) {
                case 1:
                    mainTxt.setTextColor(context.getResources().getColor(R.color.font_color_blue));
                    break;
                case 2:
                    assistTxt.setTextColor(context.getResources().getColor(R.color.font_color_blue));
                    break;
                case 3:
                    thirdTxt.setTextColor(context.getResources().getColor(R.color.font_color_blue));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing at all, and the panel stays open.
        if (resolutionsPopupWindowListener != null) {
            if (v.getId() == R.id.main_hor_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(1);
            } else if (v.getId() == R.id.assist_hor_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(2);
            } else if (v.getId() == R.id.third_hor_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(3);
            } else if (v.getId() == R.id.self_hor_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(4);
            }
            // The panel closes after any tap once the listener exists, even if the id matched none
            // of the rows.
            dismiss();
        }
    }
}
