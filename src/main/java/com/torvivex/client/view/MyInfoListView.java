/*
 * Adds nothing to PullToRefreshPostsListView apart from providing the same two constructors.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心的帖子、收藏和足迹列表：与帖子列表一样下拉刷新、滑到底部加载更多
 */
public class MyInfoListView extends PullToRefreshPostsListView {

	public MyInfoListView(Context context) {
		super(context);
	}

	public MyInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
