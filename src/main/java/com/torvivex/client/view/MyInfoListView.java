package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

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

	public void setFavsAdapter(BaseAdapter adapter) {
		setPostsAdapter(adapter);
	}

	public void setListAdapter(BaseAdapter adapter) {
		setPostsAdapter(adapter);
	}
}
