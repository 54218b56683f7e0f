/*
 * Image banner pager that can loop and auto-advance. initViewPagerData builds pages from drawable
 * ids. In cycle mode it adds a copy of the last image at the front and a copy of the first at the
 * end, so n images become n+2 pages and real index r sits on page r+1. The internal page listener
 * maps page positions back to real indices for the outer listener, and when scrolling goes idle it
 * jumps without animation from a padding page to its twin. A Handler-driven runnable advances one
 * real page per mAutoScrollDuration ms unless a scroll settled recently. setCycle and
 * setAutoScrollDuration must come before initViewPagerData, because that call decides the padding
 * and the first delay.
 */
package com.mm.dss.mainpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends BaseViewPager implements View.OnClickListener{

    /**
     * In cycle mode this also holds the two padding entries marked isFakeData.
     */
    private List<MainHeadViewItemData> mListItemData;
    private MainHeadViewAdapter mAdapter;

    private ViewPager.OnPageChangeListener mParentListener;

    /**
     * mFakeCurIndex is the adapter page position, padding included; mRealCurIndex is the index
     * into the caller's image list.
     */
    private int mFakeCurIndex = 0;
    private int mRealCurIndex = 0;

    private int mAutoScrollDuration;
    /**
     * Set while the user drags, so a WHEEL tick that falls during a drag reschedules without
     * advancing.
     */
    private boolean mIsManualSroll = false;

    /**
     * Time of the last idle settle or auto advance; the runnable measures its wait from here.
     */
    private long releaseTime = 0;

    private boolean mIsCycle = false;

    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;

    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // WHEEL advances the real index modulo the image count. With 3 images at index 2 this
            // gives 3 % 3 = 0, and setCurrentItem(0) then jumps to page 1 without animation.
            // Either way the next tick is rescheduled.
            if (msg.what == WHEEL) {
                if (!mIsManualSroll) {

                    mRealCurIndex++;
                    int max = getRealDataSize();
                    mRealCurIndex = mRealCurIndex % max;

                    setCurrentItem(mRealCurIndex);
                }
                releaseTime = System.currentTimeMillis();
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, mAutoScrollDuration);

            } else if (msg.what == WHEEL_WAIT) {
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, mAutoScrollDuration);
            }
        };
    };

    final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // When the pager is hidden or not cycling, nothing is sent, so the timer chain stops;
            // only initViewPagerData posts the runnable again.
            if (getVisibility() == View.VISIBLE && mIsCycle) {
                long now = System.currentTimeMillis();

                // With a duration of 5000, a settle less than 4500 ms ago means waiting another
                // full period, so an auto jump does not follow a manual swipe right away.
                if (now - releaseTime < mAutoScrollDuration - 500) {
                    mHandler.sendEmptyMessage(WHEEL_WAIT);
                } else {
                    mHandler.sendEmptyMessage(WHEEL);
                }
            }
        }

    };

    private ViewPager.OnPageChangeListener mSelfListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mFakeCurIndex = position;

            int realPostion = position;
            // With 3 images the pages are 0..4. Landing on page 0, the copy of the last image,
            // gives fake index 3 and real index 2. Landing on page 4 gives fake index 1 and real
            // index 0.
            if (mIsCycle) {
                if (position == 0) {
                    mFakeCurIndex = mListItemData.size() - 2;
                } else if (position == mListItemData.size() - 1) {
                    mFakeCurIndex = 1;
                }

                realPostion = mFakeCurIndex-1;
            }
            mRealCurIndex  = realPostion;

            if (mParentListener!=null) {
                mParentListener.onPageSelected(realPostion);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int realPosition = position;
            if (mIsCycle) {
                // Removes the front padding offset, so while scrolling off page 0 the parent
                // receives position -1.
                realPosition = position - 1;
            }

            if (mParentListener!=null) {
                mParentListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (mParentListener!=null) {
                mParentListener.onPageScrollStateChanged(state);
            }

            // Once scrolling settles, the pager snaps without animation to mFakeCurIndex, moving
            // off a padding page to its twin, and calls setScrollable(true).
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                setScrollable(true);
                CycleViewPager.super.setCurrentItem(mFakeCurIndex, false);
                mIsManualSroll = false;
                releaseTime = System.currentTimeMillis();
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mIsManualSroll = true;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                mIsManualSroll = false;
            }
        }
    };


    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mParentListener = listener;
    }

    public void setAutoScrollDuration(int duration) {
        mAutoScrollDuration = duration;
    }

    public void setCycle(boolean isCycle) {
        mIsCycle = isCycle;
    }
    /**
     * 初始化 viewpager
     * */
    public void initViewPagerData(List<Integer> listRes) {
        if (listRes!=null) {
            // Registered through super because this class's own override only records the outer
            // listener.
            super.setOnPageChangeListener(mSelfListener);
            if (mListItemData == null) {
                mListItemData = new ArrayList<MainHeadViewItemData>();
            }
            mListItemData.clear();

            for (int i=0; i<listRes.size(); i++) {
                MainHeadViewItemData itemData = new MainHeadViewItemData();
                itemData.resId = listRes.get(i);
                itemData.isFakeData = false;
                mListItemData.add(itemData);
            }

            // The padding needs at least one image and cycle mode; a single image gets a copy of
            // itself on both sides.
            if (listRes.size() >= 1 && mIsCycle) {
                MainHeadViewItemData itemData = new MainHeadViewItemData();
                itemData.resId = listRes.get(listRes.size()-1);
                itemData.isFakeData = true;
                mListItemData.add(0, itemData);

                itemData = new MainHeadViewItemData();
                itemData.resId = listRes.get(0);
                itemData.isFakeData = true;
                mListItemData.add(itemData);
            }

            mAdapter = new MainHeadViewAdapter();
            setAdapter(mAdapter);

            // Starts the timer chain that the runnable and handler then keep going.
            mHandler.postDelayed(runnable, mAutoScrollDuration);
        }
    }

    /**
     * Counts non-padding entries, which equals the size of the list passed to initViewPagerData.
     */
    public int getRealDataSize() {
        int realDataSize = 0;
        for (int i=0; i<mListItemData.size(); i++) {
            if (!mListItemData.get(i).isFakeData) {
                realDataSize++;
            }
        }
        return realDataSize;
    }

    @Override
    public void setCurrentItem(int item) {
        int realItem = item;
        boolean isSmoothScroll = true;
        if (mIsCycle) {
            // Maps the real index to its page past the front padding. Index 0 is shown without
            // animation, so wrapping from the last image to the first does not slide back across
            // every page.
            realItem = item + 1;
            isSmoothScroll = (item==0) ? false : true;
        }
        super.setCurrentItem(realItem, isSmoothScroll);
    }

    private ImageView getImageView(int position) {
        ImageView image  = null;
        // Returns null for a position outside the page list.
        if (position>=0 && position<mListItemData.size()) {
            image = new ImageView(getContext());
            image.setImageResource(mListItemData.get(position).resId);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setClickable(true);
            image.setOnClickListener(this);
        }
        return image;
    }

    @Override
    public void onClick(View v) {
    }

    private class MainHeadViewAdapter extends  PagerAdapter {

        @Override
        public int getCount() {
            return mListItemData == null ? 0 : mListItemData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = getImageView(position);
            // Tags the view with its page position, padding included.
            imageView.setTag(position);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    private class MainHeadViewItemData{
        public int resId;
        public boolean isFakeData;
    }
}
