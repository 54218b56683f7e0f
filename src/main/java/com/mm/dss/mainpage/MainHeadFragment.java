/*
 * Shows the home page banner: a CycleViewPager of banner images above a row of dot indicators.
 * onCreateView inflates the layout and sets up the pager. Setup builds one dot per image,
 * configures the pager and loads the images. The fragment acts as the pager's page listener and
 * highlights the dot that matches each selected real index.
 */
package com.mm.dss.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dhcommonlib.util.LanguageUtils;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.dss.R;

import java.util.ArrayList;
import java.util.List;

public class MainHeadFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private CycleViewPager vpMainHead;

    private List<Integer> mListImageRes;
    private List<ImageView> mListIndicatorImageView;
    private LinearLayout llIndicator;

    /**
     * Milliseconds per banner page, passed to the pager.
     */
    private int mAutoScrollDuration = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main_head_view, container, false);
        vpMainHead = (CycleViewPager)contentView.findViewById(R.id.vpMainHead);
        vpMainHead.setOnPageChangeListener(this);

        llIndicator = (LinearLayout) contentView.findViewById(R.id.llIndicator);

        intiViewPager();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the image list first, because the dot count and the pager pages both come from it.
     */
    private void intiViewPager() {
        mListImageRes = new ArrayList<Integer>();
        if (LanguageUtils.isChinese()) {
            mListImageRes.add(R.mipmap.home_banner_uas);
        } else {
            mListImageRes.add(R.mipmap.home_banner_uas);
        }

        mListIndicatorImageView = new ArrayList<ImageView>();

        // 指示器初始化
        for (int i=0; i<mListImageRes.size(); i++) {
            ImageView imageView = getIndicatorImageView();
            llIndicator.addView(imageView);

            // After addView into a LinearLayout the view carries LinearLayout.LayoutParams, which
            // is why this cast must come after the add. The margins are in pixels.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            lp.setMargins(2, 0, 2, 0);
            imageView.setLayoutParams(lp);

            mListIndicatorImageView.add(imageView);
        }

        vpMainHead.setOnPageChangeListener(this);
        vpMainHead.setAutoScrollDuration(mAutoScrollDuration);
        // setCycle is not called, so the pager stays in its default non-cycling mode. Pages map
        // one to one to images, and the auto-scroll runnable never advances.
        vpMainHead.setScrollable(false);
        vpMainHead.initViewPagerData(mListImageRes);
        // The pager and the dots are set to the first image directly, so the first dot is already
        // lit without waiting for a page callback.
        vpMainHead.setCurrentItem(0);
        setIndicator(0);
    }

    private ImageView getIndicatorImageView() {
        ImageView indicatorIv = new ImageView(getActivity());
        indicatorIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return indicatorIv;
    }

    /**
     * Clears every dot, then lights the selected one. An index past the last dot leaves all of
     * them unlit.
     */
    private void setIndicator(int selectedPosition) {
        for (int i=0; i<mListIndicatorImageView.size(); i++) {
            mListIndicatorImageView.get(i).setBackgroundResource(R.mipmap.screen_body_selected_n);
        }

        if (mListIndicatorImageView.size() > selectedPosition) {
            mListIndicatorImageView.get(selectedPosition).setBackgroundResource(R.mipmap.screen_body_selected_h);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager reports real image indices, so the position maps straight to a dot.
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
