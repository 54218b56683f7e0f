/*
 * Holds the look of one menu button, which SwipeMenuListView reads when it builds a row. The width
 * becomes the button's layout width and adds to the menu's total width, and the title size is
 * applied in sp.
 */
package com.mm.dss.alarm.alarmview.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels and a title (size in sp, colour).
 */
public class SwipeMenuItem {
    /**
     * Used only to resolve the string resource passed to setTitle.
     */
    private final Context mContext;
    private Drawable background;
    /**
     * In pixels; if left at 0, the button takes no width.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(int resId) {
        title = mContext.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
