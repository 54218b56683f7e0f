/*
 * A full-screen dialog that pages through photos, taken either from URI strings or from bitmaps,
 * in a swipeable pager. A row of dot views marks the current page. initPoints builds the row from
 * mCount, and onPageSelected keeps it in step with the pager. A touch-down that reaches the
 * dialog, or title button id 0, dismisses it. The constructors without a list leave mCount at 0
 * and the lists null, so the pager and the dot row stay empty.
 */
package com.mm.android.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.HackyViewPager;
import com.mm.android.commonlib.photoview.PhotoView;
import com.mm.android.commonlib.title.CommonTitle;

import java.util.List;

public class PhotoViewDialog extends Dialog implements ViewPager.OnPageChangeListener, CommonTitle.OnTitleClickListener {

    private Context mContext;
    private int mCount;
    private List<String> mPhotoUrlList;
    private List<Bitmap> mPhotoBitList;
    /**
     * Selects which list the adapter reads; only the bitmap constructor sets it.
     */
    private boolean mIsBitmap;
    /**
     * Start page; it is also the dot that is first marked selected.
     */
    private int mCurrentPosition;

    private CommonTitle common_title;
    private HackyViewPager view_pager;
    private LinearLayout layout_viewpager_point;

    private int pointSize;

    public PhotoViewDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public PhotoViewDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public PhotoViewDialog(Context context, int theme, List<String> photoList, int position) {
        super(context, theme);
        this.mContext = context;
        this.mPhotoUrlList = photoList;
        this.mCurrentPosition = position;
        // The dot count is fixed here from the list size; the list must not be null.
        this.mCount = photoList.size();
    }

    public PhotoViewDialog(Context context, int theme, List<Bitmap> photoList, int position,boolean isBitmap) {
        super(context, theme);
        this.mContext = context;
        this.mPhotoBitList = photoList;
        this.mCurrentPosition = position;
        this.mCount = photoList.size();
        this.mIsBitmap=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_browser_layout);
        // The window is stretched to full screen after the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        common_title = (CommonTitle) findViewById(R.id.common_title);
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        layout_viewpager_point = (LinearLayout) findViewById(R.id.layout_viewpager_point);

        PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter();
        view_pager.setAdapter(adapter);
        // false jumps straight to the start page without a scroll animation.
        view_pager.setCurrentItem(mCurrentPosition, false);
        view_pager.addOnPageChangeListener(this);

        common_title.setOnTitleClickListener(this);

        // Dots are drawn after the adapter is set, and they use the same start position.
        initPoints(mCurrentPosition);
    }

    private void initPoints(int position) {
        pointSize = mContext.getResources().getDimensionPixelSize(R.dimen.photo_dialog_point_size);
        // All dots share one LayoutParams of pointSize square, each with the same left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
        params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.photo_dialog_point_margin);
        for (int i = 0; i < mCount; i++) {
            View view = new View(mContext);
            view.setLayoutParams(params);
            // The background selector draws each dot by its selected state, so exactly one dot
            // looks active when position lies in 0..mCount-1.
            view.setBackgroundResource(R.drawable.shape_viewpager_point_selecter);
            if (position == i) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            layout_viewpager_point.addView(view);
        }
    }

    /**
     * change pager point state
     *
     * @param position
     */
    private void changePointState(int position) {
        // Assumes the dot row holds at least mCount children, as initPoints leaves it; position 2
        // of 4 selects child 2 and clears 0, 1 and 3.
        for (int i = 0; i < mCount; i++) {
            if (i == position) {
                layout_viewpager_point.getChildAt(i).setSelected(true);
            } else {
                layout_viewpager_point.getChildAt(i).setSelected(false);
            }
        }
    }

    public void setPointVisible(int visibility) {
        layout_viewpager_point.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A Dialog gets touch events that no view inside it handled, so a tap outside the
            // photo views closes it.
            case MotionEvent.ACTION_DOWN:
                dismiss();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changePointState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            dismiss();
        }
    }

    class PhotoViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            return mIsBitmap ?(mPhotoBitList==null?0:mPhotoBitList.size()):(mPhotoUrlList==null?0:mPhotoUrlList.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which matches what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh PhotoView added at full size; the view itself is returned as
            // the page key.
            PhotoView photoView = new PhotoView(container.getContext());
            if (mIsBitmap){
                photoView.setImageBitmap(mPhotoBitList.get(position));
            }else{
                photoView.setImageURI(Uri.parse(mPhotoUrlList.get(position)));
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
