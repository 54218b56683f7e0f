/*
 * Builds a full-width, focusable popup where the user picks one of four stream options, coded 1 to
 * 4, or cancels. The constructor inflates the layout first, then binds the four option images and
 * the cancel text to this one click handler. Three setters store the supported-stream level, the
 * transcoding flag and the highlighted stream in fields, then update the views. initData replays
 * those fields once the views exist. A click reports the chosen code to the listener and dismisses
 * the popup.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.mm.android.commonlib.base.BasePopwindow;

public class StreamModeVerPopwindow extends BasePopwindow implements View.OnClickListener {

    private ImageView mainTxt;
    private ImageView assistTxt;
    private ImageView thirdTxt;
    private ImageView selfTxt;
    private TextView cancelTxt;

    private View popwindowView;

    private onStreamPanelPopupWindowListener resolutionsPopupWindowListener;

    /**
     * Together with the two fields below, kept so initData can reapply the value. Each setter
     * stores its value before its null check.
     */
    private int supportStreamTag;
    private boolean isSupportTrans;
    private int currentStreamModeType;

    private Context context;

    public static StreamModeVerPopwindow newInstance(Context context, onStreamPanelPopupWindowListener resolutionsPopupWindowListener) {
        StreamModeVerPopwindow mStreamModeVerPopwindow = new StreamModeVerPopwindow(context, resolutionsPopupWindowListener);
        return mStreamModeVerPopwindow;
    }


    /**
     * Order matters: initPopWindow must inflate popwindowView before initPopWindowContent looks up
     * views in it.
     */
    StreamModeVerPopwindow(Context context, onStreamPanelPopupWindowListener resolutionsPopupWindowListener) {
        super(context);
        this.resolutionsPopupWindowListener = resolutionsPopupWindowListener;
        this.context = context;
        initPopWindow();
        initPopWindowContent();
    }

    private void initPopWindowContent() {
        mainTxt = popwindowView.findViewById(R.id.main_txt);
        assistTxt = popwindowView.findViewById(R.id.assist_txt);
        thirdTxt = popwindowView.findViewById(R.id.third_txt);
        selfTxt = popwindowView.findViewById(R.id.self_txt);
        cancelTxt = popwindowView.findViewById(R.id.cancel);

        mainTxt.setOnClickListener(this);
        assistTxt.setOnClickListener(this);
        thirdTxt.setOnClickListener(this);
        selfTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // Only main starts clickable; the others wait for setSupportStreamTag or setIsSupportTrans
        // to enable them.
        assistTxt.setEnabled(false);
        thirdTxt.setEnabled(false);
        selfTxt.setEnabled(false);

        // At construction the fields still hold 0, false and 0. So this replay matches no tag
        // case, leaves self untouched, and only clears every selection.
        initData();
    }

    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_online_stream_mode_ver_popwindow, null);
        setContentView(popwindowView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void initData() {
        setSupportStreamTag(supportStreamTag);
        setIsSupportTrans(isSupportTrans);
        setCurrentStreamModeType(currentStreamModeType);
    }

    /**
     * 设置支持的预览流
     * @param supportStreamTag
     */
    public void setSupportStreamTag(int supportStreamTag) {
        this.supportStreamTag = supportStreamTag;
        if (mainTxt == null || assistTxt == null || thirdTxt == null) {
            return;
        }
        // Any tag other than 1, 2 or 3 leaves the enabled states as they were. For example, 2
        // enables main and assist and disables third.
        switch (supportStreamTag) {
            case 1:
                mainTxt.setEnabled(true);
                assistTxt.setEnabled(false);
                thirdTxt.setEnabled(false);
                break;
            case 2:
                mainTxt.setEnabled(true);
                assistTxt.setEnabled(true);
                thirdTxt.setEnabled(false);
                break;
            case 3:
                mainTxt.setEnabled(true);
                assistTxt.setEnabled(true);
                thirdTxt.setEnabled(true);
                break;
        }
    }

    /**
     * 设置是否支持转封装
     * @param isSupportTrans
     */
    public void setIsSupportTrans(boolean isSupportTrans) {
        this.isSupportTrans = isSupportTrans;
        if (selfTxt == null) {
            return;
        }
        // Only true has an effect. Passing false neither disables nor hides selfTxt, so once
        // enabled it stays enabled for this popup.
        if (isSupportTrans) {
            selfTxt.setEnabled(true);
            selfTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置当前点亮的码流类型
     * @param currentStreamModeType
     */
    public void setCurrentStreamModeType(int currentStreamModeType) {
        this.currentStreamModeType = currentStreamModeType;
        if (mainTxt == null || assistTxt == null || thirdTxt == null) {
            return;
        }
        // All three are cleared first, so at most one stays selected. Type 4, or any other value,
        // leaves none selected, and selfTxt's selection is never changed here.
        mainTxt.setSelected(false);
        assistTxt.setSelected(false);
        thirdTxt.setSelected(false);
        switch (currentStreamModeType) {
            case 1:
                mainTxt.setSelected(true);
                break;
            case 2:
                assistTxt.setSelected(true);
                break;
            case 3:
                thirdTxt.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener nothing happens at all, not even dismissal, and this includes cancel.
        if (resolutionsPopupWindowListener != null) {
            if (view.getId() == R.id.main_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(1);
            } else if (view.getId() == R.id.assist_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(2);
            } else if (view.getId() == R.id.third_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(3);
            } else if (view.getId() == R.id.self_txt) {
                resolutionsPopupWindowListener.onPopWindowClicked(4);
            }
            // Cancel matches none of the ids above, so it reaches this dismiss without a callback.
            dismiss();
        }
    }

    /**
     * streamType is 1 main, 2 assist, 3 third, 4 self, the same codes the setters use.
     */
    public interface onStreamPanelPopupWindowListener {
        void onPopWindowClicked(int streamType);
    }
}
