/*
 * Lets the user choose a skin or a style on two swipeable pages under two tab labels. A cursor bar
 * under the tabs slides to the selected tab. initViews sizes the cursor before creating the
 * page-change listener, because the listener computes its end position from cursorOffset and
 * screenHalfWidth when it is built. Tab clicks and page swipes both end in selectTab, which
 * recolours the labels.
 */
package com.torvivex.client.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.ArrayList;

import unnamed.SkinPage;
import unnamed.StylePickerPage;
import unnamed.GuidePagerAdapter;

public class SkinActivity extends BaseActivity {

	TextView skinTab = null;
	TextView styleTab = null;
	ImageView cursor = null;
	TorvivexViewPager viewPager = null;
	// 用来放页面
	View skinPage = null;
	View stylePage = null;
	/**
	 * Both values are set in initCursor, which must run before a TabPageChangeListener is created.
	 */
	private int cursorOffset = 0;
	private int screenHalfWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_activity);
		// 导航页
		skinTab = (TextView) findViewById(R.id.skin);
		skinTab.setOnClickListener(this);
		styleTab = (TextView) findViewById(R.id.style);
		styleTab.setOnClickListener(this);
		// The tab views are found first because initViews ends with selectTab(0), which recolours
		// them.
		initViews();

	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		initCursor();
		// 创建多页的容器对象
		viewPager = (TorvivexViewPager) findViewById(R.id.torvivexViewPager);
		// 实例化两个PAGE
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages inflate the same grid layout. What they show depends on the controller given
		// each view below.
		skinPage = inflater.inflate(R.layout.skin_gridview, null);
		stylePage = inflater.inflate(R.layout.skin_gridview, null);
		/* 设置显示 */
		StylePickerPage stylePickerPage = new StylePickerPage();
		stylePickerPage.initView(this, stylePage);
		View rootViewSet = findViewById(R.id.main);
		SkinPage skinController = new SkinPage();
		// Receives the activity's root view as well as its own page, so it can change views
		// outside the grid.
		skinController.initView(this, skinPage, rootViewSet);
		// 放到集合里面
		final ArrayList<View> pages = new ArrayList<View>();
		pages.add(skinPage);
		pages.add(stylePage);

		GuidePagerAdapter adapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		// Page 0, the skin page, is shown first, and selectTab(0) matches the labels to it.
		viewPager.setCurrentItem(0);
		// 导航页面
		selectTab(0);
	}

	/**
	 * 选中Tab
	 */
	private void selectTab(int tabId) {
		// Any id other than 0 selects the style tab.
		if (tabId == 0) {
			skinTab.setTextColor(getResources().getColor(R.color.theme_title_select));
			styleTab.setTextColor(getResources().getColor(R.color.theme_title_unselect));
		} else {
			styleTab.setTextColor(getResources().getColor(R.color.theme_title_select));
			skinTab.setTextColor(getResources().getColor(R.color.theme_title_unselect));
		}
	}

	/**
	 * 
	 * 1.初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些图片或者是整个界面的长度
	 * 
	 */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.theme_cursor);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor
				.getLayoutParams();
		// 1.获取屏幕参数，如分辨率.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// The cursor is as wide as one tab, half the screen. Example: on a 1080-pixel-wide display
		// it is 540 pixels wide.
		params.width = width / 2;
		cursor.setLayoutParams(params);
		screenHalfWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 2;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		cursorOffset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		// 将平移的矩阵加入到ImageView中
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 页卡切换监听
	 */
	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		float lastOffset = 0;
		/**
		 * Computed once, when the listener is built. With cursorOffset 0 on a 1080-pixel screen
		 * this is 0 * 2 + 540 = 540.
		 */
		int cursorEnd = cursorOffset * 2 + screenHalfWidth;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Position 0 animates the cursor from cursorEnd back to 0, and position 1 from
			// cursorOffset to cursorEnd. Example: selecting page 1 on a 1080-pixel screen slides
			// it from 0 to 540.
			switch (position) {
			case 0:
				animation = new TranslateAnimation(cursorEnd, 0, 0, 0);
				break;
			case 1:
				animation = new TranslateAnimation(cursorOffset, cursorEnd, 0, 0);
				break;
			}
			// Fill-after keeps the cursor where the animation ends, instead of snapping back to
			// its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			// 当在ViewPager中切换页卡时，修改cursor的属性值，来达到移动的目的.
			cursor.startAnimation(animation);
			selectTab(position);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.skin:
			// setCurrentItem can also trigger onPageSelected, which runs selectTab again with the
			// same tab.
			viewPager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.style:
			viewPager.setCurrentItem(1);
			selectTab(1);
			break;
		}
	}
}
