/*
 * Portrait speed picker shown as a full-screen popup with a wheel over the given list, plus submit
 * and cancel buttons and a title. The constructor inflates and sizes the popup, then binds the
 * wheel. Next it applies currentIndex to the wheel and wires the events. Submit closes the popup
 * and reports the wheel's selected position, while cancel only closes it. A release above the
 * option container also closes it. setCurrentIndex can move the wheel at any time after
 * construction.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍速选择
 */

public class MutipleVerPopwindow extends BasePopwindow {
    private View popwindowView;
    private WheelView wv_option;
    /**
     * Items handed to the wheel adapter; the constructor replaces the initial empty list with the
     * caller's list.
     */
    private List<?> list = new ArrayList();
    private onMutiplePopupWindowListener mutiplePopupWindowListener;
    private Context context;
    /**
     * Stays -1 until setCurrentIndex is called, and this is the value initData passes to the wheel
     * during construction.
     */
    private int currentIndex = -1;

    public static MutipleVerPopwindow newInstance(Context context, List<?> list, MutipleVerPopwindow.onMutiplePopupWindowListener onMutiplePopupWindowListener) {
        MutipleVerPopwindow mStreamModeVerPopwindow = new MutipleVerPopwindow(context, list, onMutiplePopupWindowListener);
        return mStreamModeVerPopwindow;
    }

    MutipleVerPopwindow(Context context, List<?> list, MutipleVerPopwindow.onMutiplePopupWindowListener onMutiplePopupWindowListener) {
        super(context);
        mutiplePopupWindowListener = onMutiplePopupWindowListener;
        this.context = context;
        this.list = list;
        initPopWindow();
        // Order matters: the wheel lives in popwindowView, so the view must be inflated before
        // initPopWindowContent looks it up.
        initPopWindowContent();
    }


    public interface onMutiplePopupWindowListener {
        void onPopWindowClicked(int index);
    }

    /**
     * 选中指定的index,滚动到指定位置

     * @param index
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        // The wheel is bound in the constructor, so after construction this moves it immediately;
        // the index is stored either way.
        if (wv_option != null) {
            wv_option.setCurrentItem(index);
        }
    }

    /**
     * 初始化Popwindow内容
     */
    private void initPopWindowContent() {
        wv_option = (WheelView) popwindowView.findViewById(R.id.wv_option);
        wv_option.setAdapter(new ArrayWheelAdapter(list, list.size()));
        // Non-cyclic, so scrolling stops at the first and last items instead of wrapping round.
        wv_option.setCyclic(false);
        wv_option.setTextSize(25f);
        initData();
        initEvent();
    }

    /**
     * 初始化Popwindow属性
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);
        setContentView(popwindowView);

        setOutsideTouchable(true);
        setFocusable(true);
        // Gives the popup a non-null background, which PopupWindow uses to handle outside touches
        // and the back key on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());

        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the whole screen lets the root view receive touches above the container, which
        // the touch listener in initEvent turns into a dismiss.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        refreshCurrentView();
    }

    private void refreshCurrentView() {
        wv_option.setCurrentItem(currentIndex);
    }

    private void initEvent() {
        popwindowView.findViewById(R.id.btnSubmit).setOnClickListener(new
                                                                              View.OnClickListener() {
                                                                                  @Override
                                                                                  public void onClick(View v) {
                                                                                      // The popup is dismissed before the listener runs;
                                                                                      // the wheel keeps its position, so getCurrentItem
                                                                                      // still returns the chosen index.
                                                                                      dismiss();
                                                                                      mutiplePopupWindowListener.onPopWindowClicked(wv_option.getCurrentItem());
                                                                                  }
                                                                              });
        popwindowView.findViewById(R.id.btnCancel).setOnClickListener(new
                                                                              View.OnClickListener() {
                                                                                  @Override
                                                                                  public void onClick(View v) {
                                                                                      dismiss();
                                                                                  }
                                                                              });
        popwindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container's top and the event's y are both relative to the root view, e.g. a
                // container top of 1200 px closes the popup on a release at y = 800 but not at y =
                // 1300.
                int height = v.findViewById(R.id.ll_container).getTop();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the root consumes all touches that reach it,
                // not only the releases that close the popup.
                return true;
            }
        });
    }


    /**
     * Replaces the title with a string resource; it works any time after construction because
     * popwindowView is inflated then.
     */
    public void setText(int resId) {
        ((TextView) popwindowView.findViewById(R.id.tvTitle)).setText(resId);
    }
}
