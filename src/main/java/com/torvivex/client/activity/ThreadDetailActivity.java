/*
 * Shows thread details that the user swipes through left and right. It can be opened with a whole
 * list of thread ids or with one tid. Three ThreadDetailController pages are reused by position
 * modulo 3, and showPage records the current position so activity results reach the visible
 * controller. The action extra changes back handling: when the screen was started by a push, back
 * opens MainActivity instead of just closing. On destroy each controller's location updates are
 * stopped.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.ArrayList;

import unnamed.ThreadDetailController;

/**
 * 帖子详情(支持歌词的拖动) 帖子详情、查看跟帖、查看楼中楼、图片点击事件
 * 
 * 
 */
public class ThreadDetailActivity extends ThreadDetailLRSlidingActivity {

	String plateName = null;
	String titleName;
	ArrayList<String> tids = new ArrayList<String>();
	ArrayList<String> pages = new ArrayList<String>();
	ArrayList<String> titleNames = new ArrayList<String>();
	private String action;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String tid = intent.getStringExtra("tid");
		plateName = intent.getStringExtra("plateName");
		action = intent.getStringExtra("action");
		titleName = intent.getStringExtra("titleName");
		position = intent.getIntExtra("position", 0);
		tids = intent.getStringArrayListExtra("tids");
		pages = intent.getStringArrayListExtra("pages");
		titleNames = intent.getStringArrayListExtra("titleNameList");
		// When only one tid is given, one-element id and title lists are built. If both tids and
		// tid are missing, the page count is zero.
		if (tids == null && tid != null) {
			tids = new ArrayList<String>();
			titleNames = new ArrayList<String>();
			tids.add(tid);
			titleNames.add(titleName);
		}
		int length = tids == null ? 0 : tids.size();
		setPageCount(length);
		// 设定主题名称
		plateName = (plateName == null || plateName.length() == 0) ? "详情"
				: plateName;
		LayoutInflater inflater = LayoutInflater.from(this);
		View pageView1 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailController pageController1 = new ThreadDetailController(
				this, pageView1);
		View pageView2 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailController pageController2 = new ThreadDetailController(
				this, pageView2);
		View pageView3 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailController pageController3 = new ThreadDetailController(
				this, pageView3);
		pageHolders.add(pageController1);
		pageHolders.add(pageController2);
		pageHolders.add(pageController3);
		// The controllers are registered before showPage, because showPage looks them up by
		// position % 3.
		addPageViews(pageView1, pageView2, pageView3);
		showPage(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 对于onActivityResult需要往当前页面传递
		((ThreadDetailController) pageHolders.get(position % 3))
				.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each of the three controllers stops its location updates, whether or not its page was
		// shown.
		for (Object controller : pageHolders) {
			((ThreadDetailController) controller).stopLocation();
		}
		System.gc();
	}

	@Override
	protected void showPage(int position) {
		// Stored first so that onActivityResult can later find this page's controller.
		this.position = position;
		ThreadDetailController currentController = (ThreadDetailController) pageHolders
				.get(position % 3);
		// 说明主题不是最新返回
		if (!recentItems.contains(currentController)) {
			// 重新重置主题并加载
			currentController.reset();
			// Without a pages list each thread opens with a null page argument. Otherwise the page
			// at the same index as the tid is passed.
			if (pages == null) {
				currentController.openThread(tids.get(position), null, action,
						plateName, titleNames.get(position));
			} else {
				currentController.openThread(tids.get(position),
						pages.get(position), action, plateName,
						titleNames.get(position));
			}
		}
		currentController.setClickListeners(currentController);
		pushItem(currentController);
		super.showPage(position);
	}

	@Override
	protected void releaseItem(Object item) {
		((ThreadDetailController) item).reset();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果当前activity是通过推送启动的，需要启动主Activity
			if ("push".equals(action)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				result = true;
			} else {
				finish();
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
