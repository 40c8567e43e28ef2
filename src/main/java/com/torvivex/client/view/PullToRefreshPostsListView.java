/*
 * Builds on PullToRefreshRightListView. setPostsAdapter installs the data, ends any refresh and
 * clears a no-more-data flag, which onNoMoreData sets and changes to the adapter's data clear
 * again. While that flag is set, or the list holds only header and footer rows, onScroll reports
 * an empty list to the parent. dispatchTouchEvent follows the finger and tells the OnPullListener
 * each time the drag direction flips.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 帖子列表：下拉刷新和加载更多沿用 PullToRefreshRightListView，另外报告手指拖动的方向
 */
public class PullToRefreshPostsListView extends PullToRefreshRightListView {
	private OnPullListener pullListener;
	// 拖动方向：上次报告的方向和报告时的位置
	private boolean pushingUp = false;
	/**
	 * This is the Y where the finger went down or where the direction was last reported. Movement
	 * is measured from here.
	 */
	private int directionY;
	// 已到最后一页：列表数据变化之前不再加载更多
	private boolean noMoreData = false;

	public PullToRefreshPostsListView(Context context) {
		super(context);
		// 默认允许加载更多
		enableLoadMore();
	}

	public PullToRefreshPostsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableLoadMore();
	}

	/**
	 * 底部“加载更多”不作为列表项，点它不会触发 onItemClick
	 */
	@Override
	public void addFooterView(View v) {
		super.addFooterView(v, null, false);
	}

	public void setOnPullListener(OnPullListener pullListener) {
		this.pullListener = pullListener;
	}

	/**
	 * 设置适配器并更新更新时间，正在进行的刷新随之结束
	 */
	public void setPostsAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
		onRefreshComplete();
		// 列表换了内容（重新读取、筛选、下一页）时，“没有更多”随之作废
		clearNoMoreData();
		// Any later data change on this adapter clears the flag, so loading more can resume.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				clearNoMoreData();
			}
		});
	}

	public void showLoadMore() {
		// Enabling is skipped while any footer view is attached.
		if (getFooterViewsCount() == 0) {
			enableLoadMore();
		}
	}

	public void hideLoadMore() {
		disableLoadMore();
		resetLoadMoreFooter();
	}

	/**
	 * 回到初始状态：收起头部，结束加载更多
	 */
	public void resetState() {
		onRefreshComplete();
		resetLoadMoreFooter();
	}

	/**
	 * 不经手势直接开始刷新
	 */
	public void startRefresh() {
		// Jumps to the first row, then starts the refresh through notifyRefresh.
		setSelection(0);
		notifyRefresh();
	}

	@Override
	public void onNoMoreData() {
		// The flag is recorded here so that onScroll hides the item count until the data changes.
		noMoreData = true;
		super.onNoMoreData();
	}

	private void clearNoMoreData() {
		// The footer is reset only when the flag was set, so ordinary data changes leave it as it
		// is.
		if (noMoreData) {
			noMoreData = false;
			resetLoadMoreFooter();
		}
	}

	/**
	 * 列表里有数据、且还没到最后一页时，最后一行可见才加载下一页；否则按空列表交给父类
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with one header and one footer, a total of 2 items, or any total while
		// noMoreData is set, passes 0 to the parent. A total of 22 items passes 22.
		super.onScroll(view, firstVisibleItem, visibleItemCount, noMoreData
				|| totalItemCount <= getHeaderViewsCount() + getFooterViewsCount() ? 0 : totalItemCount);
	}

	/**
	 * 拖动超过 5 像素且方向改变时报告一次：0 向下拉，1 向上推。按在可点击的行上时 onTouchEvent
	 * 收不到 ACTION_DOWN，所以在这里看
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			directionY = y;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE
				&& (pushingUp ? y - directionY : directionY - y) >= 5) {
			// Only movement against the last reported direction counts. Because directionY moves
			// only when a report is made, a reversal is measured from the report point. Example:
			// after reporting up at y 100 and rising to 50, the finger must come back down to 105
			// before onPull(0). The direction carries over from one gesture to the next.
			pushingUp = !pushingUp;
			directionY = y;
			if (pullListener != null) {
				pullListener.onPull(pushingUp ? 1 : 0);
			}
		}
		// The event always continues to the list, so reporting never blocks scrolling or clicks.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 手指拖动方向改变的监听：0 向下拉，1 向上推
	 */
	public interface OnPullListener {
		/**
		 * Called with 1 or 0 each time the direction flips.
		 */
		void onPull(int direction);
	}
}
