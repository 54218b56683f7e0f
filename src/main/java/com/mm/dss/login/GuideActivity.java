/*
 * Shows a swipeable intro of four pages, each an image with two tip texts, with a row of dots
 * marking the current page. Starting it records in preferences that the guide was shown, and
 * English images replace the defaults when the language is not Chinese. The pager's scroll states
 * drive isFirstScroll so that a drag on the last page that ends without a settle opens
 * LoginActivity, unless the screen was opened from About.
 */
package com.mm.dss.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dhcommonlib.util.LanguageUtils;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity{
	
	private ViewPager guide_viewpager;
	private LinearLayout guide_viewpoint;
	
	/**
	 * Starts false and is false only from a drag until the next settle or idle; arriving on the
	 * last page via a settle sets it true, so that arrival alone does not leave the guide.
	 */
	private boolean isFirstScroll;
	/**
	 * Read from the intent; true keeps the last page from opening the login screen.
	 */
	private boolean isFromAbout;
	private ArrayList<View> pageviews;
	private ImageView[] imageViews;

	/**
	 * Indexed in parallel with tips1Txt and tips2Txt; only this array is swapped for the English
	 * images, so all three must keep the same length.
	 */
	private int[] images = new int[]{
            R.mipmap.lead1, R.mipmap.lead2, R.mipmap.lead3, R.mipmap.lead4
    };

	private int[] tips1Txt = new int[] {
            R.string.guide_tips1_lead1, R.string.guide_tips1_lead2, R.string.guide_tips1_lead3, R.string.guide_tips1_lead4
    };

	private int[] tips2Txt = new int[] {
            R.string.guide_tips2_lead1, R.string.guide_tips2_lead2, R.string.guide_tips2_lead3, R.string.guide_tips2_lead4
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide_activity);
		
		isFromAbout = getIntent().getBooleanExtra("Key_Guide_FromAbout", false);
		
		initView();
		initData();
	}
	
	private void initView(){
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_viewpoint = (LinearLayout) findViewById(R.id.guide_viewpoint);
	}
	
	private void initData(){
		// Set as soon as the guide starts, before the user has seen any page.
		PreferencesHelper.getInstance(GuideActivity.this).set("Key_Guide_Load", true);
		if (!LanguageUtils.isChinese()) {
			images = new int[]{
					R.mipmap.lead1_en, R.mipmap.lead2_en, R.mipmap.lead3_en, R.mipmap.lead4_en
			};
		}

		// The page count follows images.length, and each tips array is read with the same index.
		pageviews = new ArrayList<View>(images.length);
		for(int i = 0; i < images.length;i++){
			View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_tips_layout, null);
			ImageView img = (ImageView) view.findViewById(R.id.guide_img);
			TextView view1 = (TextView) view.findViewById(R.id.guide_tips1);
			TextView view2 = (TextView) view.findViewById(R.id.guide_tips2);
			img.setBackgroundResource(images[i]);
			view1.setText(tips1Txt[i]);
			view2.setText(tips2Txt[i]);
			pageviews.add(view);
		}
		
		imageViews = new ImageView[pageviews.size()];
		for(int i = 0; i < imageViews.length;i++){
			ImageView imageView = new ImageView(GuideActivity.this);
			// Dots are 10 units square with 8-unit side margins, scaled by the inherited
			// mScreenScale; a scale of 2 gives 20 px dots with 16 px margins.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (10 * mScreenScale), (int) (10 * mScreenScale));
			layoutParams.setMargins((int) (8 * mScreenScale), 0, (int) (8 * mScreenScale), 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.guide_normal_point);
			imageViews[i] = imageView;
			guide_viewpoint.addView(imageView);
		}
		adapter = new GuidePagerAdapter();
		guide_viewpager.setAdapter(adapter);
		guide_viewpager.setCurrentItem(0);
		// The page listener is attached only below, so the first dot is highlighted here by hand.
		imageViews[0].setBackgroundResource(R.drawable.guide_current_point);
		// A limit equal to the page count keeps every page attached once created.
		guide_viewpager.setOffscreenPageLimit(pageviews.size());
		guide_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				guide_viewpager.setCurrentItem(position);
				for(int i = 0; i < imageViews.length; i++){
					if(i == position){
						imageViews[position]
			                    .setBackgroundResource(R.drawable.guide_current_point);
					}else{
						imageViews[i]
			                    .setBackgroundResource(R.drawable.guide_normal_point);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// Example: a drag on the last page that cannot move goes DRAGGING then IDLE, so
				// isFirstScroll is still false and login opens; a swipe onto the last page passes
				// through SETTLING and does not.
				case ViewPager.SCROLL_STATE_IDLE:
					// settled on the last page without a fresh drag: go to login
					if (guide_viewpager.getCurrentItem() == images.length - 1
							&& !isFirstScroll
							&& !isFromAbout) {
						startActivity(new Intent(GuideActivity.this, LoginActivity.class));
						GuideActivity.this.finish();
					}
					isFirstScroll = true;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					isFirstScroll = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isFirstScroll = true;
					break;
				}
			}
		});
	}
	
	private GuidePagerAdapter adapter;
	class GuidePagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pageviews.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are the prebuilt views, added on demand and returned as their own keys, which is
		 * why isViewFromObject compares identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageviews.get(position));
			return pageviews.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same prebuilt view so it can be added again if the page is recreated.
			super.destroyItem(container, position, object);
			container.removeView(pageviews.get(position));
		}
	}
}
