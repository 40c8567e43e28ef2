/*
 * Extends ListView so that, on every scroll, the adapter can shift a group header to follow the
 * first visible row. setAdapter keeps the adapter as its HeaderCallback, so the adapter must
 * implement that interface. updateHeader asks the callback which layout the first visible position
 * uses and reads the bottom edge of the first child. It then reports a top offset back through
 * setHeaderOffset.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvivex.client.activity4648.R;

/**
 * 该类针对当前应用进行扩展，实现带有列首的ListView
 */
public class ResListView extends ListView implements AbsListView.OnScrollListener {

	private int headHeight;
	private int headHeightBottom;
	private int headPadding;

	private HeaderCallback callback;

	private Context context = null;

	public ResListView(Context context) {
		super(context);
		this.context = context;
		initialize(context);
	}

	public ResListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context);
	}

	public ResListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize(context);
	}

	private void initialize(Context context) {
		// 首列圈子名称高度
		headHeight = (int) this.context.getResources().getDimension(
				R.dimen.group_head_height);
		// 首列圈子名称上边距
		headHeightBottom = (int) this.context.getResources().getDimension(
				R.dimen.group_head_height_bottom);
		// 首列圈子间距
		headPadding = (int) this.context.getResources().getDimension(
				R.dimen.group_head_paddig);
		setOnScrollListener(this);
	}

	/**
	 * 更新headView
	 */
	public void updateHeader(int firstVisibleItem) {
		// 获取当前当前headView的状态
		if (callback != null) {
			switch (callback.getHeaderState(firstVisibleItem)) {
			// 素材布局
			case 0: {
				// Cases 0 and 2 treat each row as a ViewGroup with at least two children and
				// toggle the child at index 1.
				View firstView = getChildAt(0);
				// 没有可见的行时不更新
				if (firstView == null)
					break;
				// 第一个子view，是headView
				// 捕捉headView的底部坐标，决定是否覆盖显示headView
				int bottom = firstView.getBottom();
				// 如果headView显示的不多,就先隐藏文字
				if (bottom < headPadding - 1) {
					((ViewGroup) firstView).getChildAt(1).setVisibility(
							View.INVISIBLE);
					// headView的覆盖方式
					callback.setHeaderOffset(firstVisibleItem, 0);
				} else {
					((ViewGroup) firstView).getChildAt(1).setVisibility(
							View.VISIBLE);
					// 将headView和文字考虑在一个view内
					if (bottom < headHeightBottom) {
						if (bottom > headPadding) {
							// With, say, headHeight 30, headHeightBottom 40 and headPadding 10, a
							// bottom of 25 gives 30 + (40 - 25) = 45. Bottoms of 9 or 10 show the
							// text but send no offset.
							int delta = headHeight + (headHeightBottom - bottom);
							callback.setHeaderOffset(firstVisibleItem, delta);
						}
					}
				}
				break;
			}
			// 首列布局
			case 1: {
				callback.setHeaderOffset(firstVisibleItem, 0);
				break;
			}
			// 随机布局
			case 2: {
				View firstView = getChildAt(0);
				View secondView = getChildAt(1);
				if (firstView == null)
					break;
				if (secondView != null)
					((ViewGroup) secondView).getChildAt(1).setVisibility(
							View.VISIBLE);

				int bottom = firstView.getBottom();
				// 首列圈子布局的上移
				if (bottom < headHeight) {
					// A bottom at 20 with headHeight 30 gives 30 - 20 = 10. Once the bottom
					// reaches headHeight, the offset returns to 0.
					int delta = headHeight - bottom;
					callback.setHeaderOffset(firstVisibleItem, delta);
				} else {
					callback.setHeaderOffset(firstVisibleItem, 0);
				}
				break;
			}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (callback != null)
			updateHeader(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A null adapter leaves the previous callback in place. Any other adapter must implement
		// HeaderCallback, or the cast throws ClassCastException.
		if (adapter != null)
			this.callback = (HeaderCallback) adapter;
	}

	/**
	 * listView中的头部与Adapter之间的一个声明
	 */
	public interface HeaderCallback {
		/**
		 * position is the first visible item, and paddingTop is the offset worked out in
		 * updateHeader, where 0 means no shift.
		 */
		void setHeaderOffset(int position, int paddingTop);
		int getHeaderState(int position);
	}
}
