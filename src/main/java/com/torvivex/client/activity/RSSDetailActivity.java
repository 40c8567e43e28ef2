/*
 * Shows RSS article details that the user swipes through left and right. The Intent supplies the
 * ordered list of article ids, a mark, a title and the start index. Three page views with their
 * RssDetailPage controllers are reused for every position, picked by position modulo 3. The
 * LRSlidingActivity base class tracks which controllers are recent and calls releaseItem to reset
 * those it drops.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.ArrayList;

import unnamed.RssDetailPage;

/**
 * RSS详情-横向滑动
 * 
 * 
 */
public class RSSDetailActivity extends LRSlidingActivity {

	private RssDetailPage pageHolder = null;
	ArrayList<String> ids = new ArrayList<String>();
	String mark = null;
	String title = null;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ids = intent.getStringArrayListExtra("idsList");
		mark = intent.getStringExtra("mark");
		title = intent.getStringExtra("title");
		position = intent.getIntExtra("id", 0);
		// A missing id list counts as zero pages and does not stop onCreate.
		int length = ids == null ? 0 : ids.size();
		setPageCount(length);
		View pageView1 = LayoutInflater.from(this).inflate(
				R.layout.rss_detail, null);
		RssDetailPage pageController1 = new RssDetailPage(this, pageView1);
		View pageView2 = LayoutInflater.from(this).inflate(
				R.layout.rss_detail, null);
		RssDetailPage pageController2 = new RssDetailPage(this, pageView2);
		View pageView3 = LayoutInflater.from(this).inflate(
				R.layout.rss_detail, null);
		RssDetailPage pageController3 = new RssDetailPage(this, pageView3);
		holders.add(pageController1);
		holders.add(pageController2);
		holders.add(pageController3);
		addPages(pageView1, pageView2, pageView3);
		// Runs after all three holders and views are registered, because setPage indexes holders.
		setPage(position);
	}

	@Override
	protected void setPage(int position) {
		// 对跳转时候如果是当前已经有了就不做显示了
		RssDetailPage currentController = (RssDetailPage) holders
				.get(position % 3);
		// A controller still in recentItems keeps its loaded content. Any other controller is
		// reset and reloaded with the id for this position.
		if (!recentItems.contains(currentController)) {
			// 重新重置并加载
			currentController.reset();
			currentController.load(ids.get(position), title,
					mark);
		}
		currentController.setClickListener(currentController);
		attachItem(currentController);
		super.setPage(position);
	}

	@Override
	protected void releaseItem(Object item) {
		((RssDetailPage) item).reset();
	}
}
