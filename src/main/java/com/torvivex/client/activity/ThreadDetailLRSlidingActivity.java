/*
 * Base for a screen that pages left and right using three reusable views. A subclass calls
 * addPageViews once onCreate has found the pager; that installs an adapter mapping every position
 * onto one of the three views and a listener that sends each selected page to showPage. The page
 * count comes from setPageCount, and pushItem keeps the last two items shown, handing older ones
 * to releaseItem.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePage;

public abstract class ThreadDetailLRSlidingActivity extends BaseActivity{
	TorvivexViewPager pager = null;
	List<Object> pendingItems = null;
	
	List<View> pageViews = new ArrayList<View>(3);
	List<BasePage> pageHolders = new ArrayList<BasePage>(3);
	PagerAdapterImpl pagerAdapter = null;
	int pageCount = 0;
	
	//the two most recently pushed items; older ones are released
	List<Object> recentItems = new ArrayList<Object>(2);
	
	/**
	 * Needs pager, so call only after onCreate. The views are added to the pager here and never
	 * removed, which is why the adapter neither attaches nor detaches them.
	 */
	public void addPageViews(View left,View middle, View right) {
		pageViews.add(left);
		pageViews.add(middle);
		pageViews.add(right);
		pager.addView(left);
		pager.addView(middle);
		pager.addView(right);
		pager.setAdapter(new PagerAdapterImpl());
		pager.setOnPageChangeListener(new PageChangeListener());
	}
	protected abstract void releaseItem(Object item);
	/**
	 * Keeps at most two items. Pushing A, B, C gives [A,B], then releases A and leaves [B,C].
	 * Pushing B onto [B,C] moves B to the end without releasing it, and pushing A onto [A] changes
	 * nothing.
	 */
	protected synchronized void pushItem(Object item){
		if(recentItems.size() >= 2){
			Object old = recentItems.remove(0);
			if(item != old){
				releaseItem(old);
			}
		} else if(recentItems.size() == 1 && item == recentItems.get(0)){
			return ;
		}
		recentItems.add(item);
	}
	
	protected void showPage(final int idx){
		pager.setCurrentItem(idx);

	}
	
	protected void setPageCount(int count) {
		this.pageCount = count;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener{
		
		public PageChangeListener() {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			showPage(position);
		}
	}
	
	class PagerAdapterImpl extends PagerAdapter{

		@Override
		public int getCount() {
			
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			//do nothing
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Positions cycle through the three views, so position 4 uses index 1, the middle
			// view.
			int idx = position % 3;
			return pageViews.get(idx);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_detail_lsliding_layout);
		pager = (TorvivexViewPager)this.findViewById(R.id.torvivexViewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
