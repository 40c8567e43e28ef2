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

/**
 * 左右滑动效果的Activity基类
 */
public abstract class LRSlidingActivity extends BaseActivity {

	TorvivexViewPager viewPager = null;

	List<Object> items = null;

	/**
	 * The only three page views, reused for every position.
	 */
	List<View> pageViews = new ArrayList<View>(3);

	List<BasePage> holders = new ArrayList<BasePage>(3);

	SlidingPagerAdapter adapter = null;

	int pageCount = 0;

	/**
	 * Holds at most two items: the current one and the previous one.
	 */
	List<Object> recentItems = new ArrayList<Object>(2);

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			setPage(index);
		}

	}

	/**
	 * getCount reports pageCount, but only three views exist. instantiateItem maps position p to
	 * view p % 3, e.g. 5 to view 2. destroyItem removes nothing because the views are added once
	 * in addPages.
	 */
	class SlidingPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int pageIndex = position % 3;
			return pageViews.get(pageIndex);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 释放不使用的单元，即当前显示的和前一显示的之外的将被释放
	 * 
	 * @param item
	 *            要释放的单元
	 */
	protected abstract void releaseItem(Object item);

	/**
	 * 加载显示单元<br>
	 * 单元缓存方案为当前单元和前一单元
	 * 
	 * @param item
	 *            要加载的内容单元
	 */
	protected synchronized void attachItem(Object item) {
		// When full, the oldest item is dropped and released unless it is the item being attached.
		// For example, with [A, B], attaching C releases A and gives [B, C]. Attaching A gives [B,
		// A] without releasing A. Re-attaching the current item (B) changes nothing.
		if (recentItems.size() >= 2) {
			if (item == recentItems.get(1)) {
				return;
			}
			Object releaseItem = recentItems.remove(0);
			if (item != releaseItem) {
				releaseItem(releaseItem);
			}
		} else {
			// Re-attaching the only item is a no-op, so it is not stored twice.
			if (recentItems.size() == 1) {
				if (item == recentItems.get(0)) {
					return;
				}
			}
		}
		recentItems.add(item);
	}

	/**
	 * 添加视图
	 * 
	 * @param page1
	 *            第一个页面视图
	 * @param page2
	 *            第二个页面视图
	 * @param page3
	 *            第三个页面视图
	 */
	public void addPages(View page1, View page2, View page3) {
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		// The views are added to the pager before the adapter is set. viewPager comes from
		// onCreate, so this must be called after super.onCreate.
		viewPager.addView(page1);
		viewPager.addView(page2);
		viewPager.addView(page3);
		viewPager.setAdapter(new SlidingPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * 页面显示前通知子类进行刷新操作
	 * 
	 * @param index
	 *            页面位置
	 */
	protected void setPage(int index) {
		// When the item actually changes, the pager's listener calls setPage again for the same
		// index.
		viewPager.setCurrentItem(index);
	}

	/**
	 * 设置页面个数
	 * 
	 * @param count
	 *            页面个数
	 */
	protected void setPageCount(int count) {
		// Read by the adapter's getCount. Set it before addPages installs the adapter.
		pageCount = count;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lrsliding_layout);
		// Subclasses need this lookup done before calling addPages or setPage.
		viewPager = (TorvivexViewPager) findViewById(R.id.torvivexViewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
