/*
 * Shows the details of the pictures in a square's photo set, which the user swipes through left
 * and right. The Intent supplies the ordered ids, an option id list, the start index and a single
 * optionId. Three ImageDetailPage controllers, all created with that same optionId, are reused by
 * position modulo 3. The LRSlidingActivity base class keeps recently shown controllers intact and
 * resets dropped ones through releaseItem.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.List;

import unnamed.ImageDetailPage;

/**
 * 广场图集 详情
 * 
 */
public class SquareImgDetailActivity extends LRSlidingActivity {
	private ImageDetailPage pageHolder = null;
	List<String> ids = null;
	List<Integer> optionIds = null;
	int position = 0;
	int optionId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ids = intent.getStringArrayListExtra("ids");
		optionIds = intent.getIntegerArrayListExtra("optionIds");
		position = intent.getIntExtra("id", 0);
		optionId = intent.getIntExtra("optionId", 0);
		// Without an id list the page count is zero.
		int length = ids == null ? 0 : ids.size();
		setPageCount(length);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The three pages share one inflater and one layout. Each gets its own controller.
		View pageView1 = inflater.inflate(R.layout.square_img_detail, null);
		ImageDetailPage pageController1 = new ImageDetailPage(this,
				pageView1, optionId);
		
		View pageView2 = inflater.inflate(R.layout.square_img_detail, null);
		ImageDetailPage pageController2 = new ImageDetailPage(this,
				pageView2, optionId);
		
		View pageView3 = inflater.inflate(R.layout.square_img_detail, null);
		ImageDetailPage pageController3 = new ImageDetailPage(this,
				pageView3, optionId);
		
		holders.add(pageController1);
		holders.add(pageController2);
		holders.add(pageController3);
		addPages(pageView1, pageView2, pageView3); 
	
		// Runs after the holders and page views are registered, since setPage indexes holders.
		setPage(position); 
	}

	@Override
	protected void setPage(int position) {
		// 对跳转时候如果是当前已经有了就不做显示了
		ImageDetailPage currentController = (ImageDetailPage) holders
				.get(position % 3);
		// Only a controller that is not in recentItems is cleared and reloaded, so a page that is
		// still recent keeps its content. Example: position 5 uses holder 2, the same one as
		// position 2.
		if (!recentItems.contains(currentController)) {
			currentController.reset();
			currentController.loadDetailById(ids.get(position));
		}
		currentController.setClickListener(currentController);
		attachItem(currentController);
		super.setPage(position);
	}

	@Override
	protected void releaseItem(Object item) {
		((ImageDetailPage) item).reset();
	}

}
