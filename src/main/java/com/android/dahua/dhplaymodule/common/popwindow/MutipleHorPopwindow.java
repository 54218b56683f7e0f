/*
 * Landscape playback-speed picker that binds up to seven fixed speed rows inside a ScrollView and
 * highlights one of them. The constructor first inflates and sizes the popup, then binds the rows.
 * It tags each row with its position in the supplied list, gives it this click listener and
 * colours the current row. setCurrentIndex stores a new position, posts a scroll to that row and
 * recolours every row. A tap reports the tapped row's tag to the listener and dismisses the popup.
 * Only the list's size is read here, to decide how many rows are bound.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.utils.PlayUtil;
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍速选择列表
 */

public class MutipleHorPopwindow extends BasePopwindow implements View.OnClickListener {
    private View popwindowView;

    /**
     * Rows in list order, so position i in this list holds the view tagged i; refreshCurrentView
     * and onClick both rely on that match.
     */
    private List<TextView> tvMutiples = new ArrayList<>();
    private onMutiplePopupWindowListener mutiplePopupWindowListener;
    private Context context;
    private List<String> list;
    /**
     * Index of the blue row; it must lie in 0..tvMutiples.size()-1 whenever refreshCurrentView
     * runs, because it goes straight to get().
     */
    private int currentIndex = 0;
    private ScrollView svRootView;
    /**
     * Estimated row height in pixels, used to turn an index into a scroll offset; -1 until
     * initData sets it.
     */
    private int textHeight = -1;

    public static MutipleHorPopwindow newInstance(Context context, List<String> list, onMutiplePopupWindowListener onMutiplePopupWindowListener) {
        MutipleHorPopwindow mStreamModeVerPopwindow = new MutipleHorPopwindow(context, list, onMutiplePopupWindowListener);
        return mStreamModeVerPopwindow;
    }

    MutipleHorPopwindow(Context context, List<String> list, onMutiplePopupWindowListener onMutiplePopupWindowListener) {
        super(context);
        mutiplePopupWindowListener = onMutiplePopupWindowListener;
        this.context = context;
        this.list = list;
        // initPopWindow must run first, since initPopWindowContent looks up its views inside
        // popwindowView.
        initPopWindow();
        initPopWindowContent();
    }

    public interface onMutiplePopupWindowListener {
        void onPopWindowClicked(int index);
    }

    /**
     * 选中指定的index,滚动到指定位置
     *
     * @param index
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        scrollToCurrent();
        refreshCurrentView();
    }

    /**
     * 初始化Popwindow内容
     */
    private void initPopWindowContent() {
        svRootView = (ScrollView) popwindowView.findViewById(R.id.mutiple_hor_root_scrollview);
        // Rows are bound by position to fixed layout ids, so a list of 4 binds only the first four
        // ids in the switch and leaves the rest without a listener.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = null;
            switch (i) {
                case 0:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_1_8x);
                    textView.setTag(i);
                    break;
                case 1:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_1_4x);
                    textView.setTag(i);
                    break;
                case 2:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_1_2x);
                    textView.setTag(i);
                    break;
                case 3:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_1x);
                    textView.setTag(i);
                    break;
                case 4:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_2x);
                    textView.setTag(i);
                    break;
                case 5:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_4x);
                    textView.setTag(i);
                    break;
                case 6:
                    textView = (TextView) popwindowView.findViewById(R.id.mutiple_hor_txt_8x);
                    textView.setTag(i);
                    break;
            }
            // One listener serves every row; the integer tag set above tells the rows apart in
            // onClick.
            textView.setOnClickListener(this);
            tvMutiples.add(textView);
        }
        // Runs after tvMutiples is filled, so the initial highlight has rows to colour.
        initData();
    }

    /**
     * 初始化Popwindow属性
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_back_mutiple_hor_popwindow, null);

        popwindowView.measure(0, 0);
        setContentView(popwindowView);
        // Height is half a screen dimension chosen by orientation, e.g. landscape with a screen
        // height of 1080 px gives 540 px; the ScrollView scrolls whatever does not fit.
        setHeight(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? PlayUtil.getScreenHeight(context) / 2 : PlayUtil.getScreenWidth(context) / 2);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Treats a row as one fourteenth of the screen width, e.g. 1080 px gives 77 px; only
        // scrollToCurrent uses this value.
        textHeight = PlayUtil.getScreenWidth(context) / 14;

        refreshCurrentView();
    }

    private void refreshCurrentView() {
        // An empty list binds no rows, so this skips colouring; otherwise every row is reset to
        // white first, so at most one stays blue.
        if (tvMutiples.size() > 0) {
            for (TextView textView : tvMutiples) {
                textView.setTextColor(context.getResources().getColor(R.color.font_color_white));
            }
            tvMutiples.get(currentIndex).setTextColor(context.getResources().getColor(R.color.font_color_blue));
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToCurrent() {
        if (svRootView != null) {
            // Posting defers the scroll until the ScrollView's queued work has run, e.g. index 3
            // with 77-px rows scrolls to y = 231.
            svRootView.post(new Runnable() {
                @Override
                public void run() {
                    int y = 0;
                    y = textHeight * currentIndex;
                    // A negative offset, from a negative index or textHeight still at -1, is
                    // clamped to the top.
                    if (y < 0) {
                        y = 0;
                    }
                    svRootView.smoothScrollTo(0, y);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer set when the row was bound; the listener is called without a null
        // check, then the popup closes.
        mutiplePopupWindowListener.onPopWindowClicked((Integer) v.getTag());
        dismiss();
    }
}
