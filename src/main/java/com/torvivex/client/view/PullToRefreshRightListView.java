/*
 * Extends ListView with a pull-down refresh header hidden above the first row and an optional
 * "load more" footer. Touch events move the header through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and updateHeaderState redraws it for whichever state was just
 * set. Releasing past the threshold calls OnRefreshListener.onRefresh, and the header stays open
 * until the caller invokes onRefreshComplete. Once enableLoadMore has attached the footer,
 * scrolling to the last row calls OnLoadMoreListener.onLoadMore. The caller then ends that load
 * with resetLoadMoreFooter or onNoMoreData.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import java.util.Date;

public class PullToRefreshRightListView extends ListView implements
		AbsListView.OnScrollListener {
	// 头部状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	// 下拉距离与头部位移的比例
	private static final int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	/**
	 * Natural height of the header. A top padding of minus this value hides it completely, and a
	 * pull counts as far enough once the drag divided by RATIO reaches it.
	 */
	private int headHeight;
	private int headWidth;
	/**
	 * Copied from onScroll. A value of 0 means the header row is at the top, the only position
	 * from which a pull may start.
	 */
	private int firstVisibleItem;
	/**
	 * Y coordinate where the current pull began; every drag distance is measured from here.
	 */
	private int startY;
	private int state;
	/**
	 * Set on entering RELEASE_TO_REFRESH so that a later drop back to PULL_TO_REFRESH plays the
	 * reverse arrow animation once.
	 */
	private boolean isBack;

	private Context context = null;
	private OnRefreshListener refreshListener;
	private boolean refreshEnabled;
	/**
	 * True from the touch at which a pull starts until the gesture ends; moves made without it
	 * leave the header alone.
	 */
	private boolean pulling;
	
	private View footView;
	// 加载更多控件
	private TextView loadMoreText;
	// 底部正在加载控件
	private ProgressBar footProgressBar;
	// false表示加载完成,true表示正在加载
	private boolean isLoadingMore = false;
	// 表示该ListView项目为空的判定号
	private int emptyItemCount = 0;
	private OnLoadMoreListener loadMoreListener;
	// 表示否还有更多的数据
	private boolean hasMore = false;

	public PullToRefreshRightListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public PullToRefreshRightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the header has no layout params yet and measureView falls
		// back to match-parent width and wrap-content height.
		headView = (LinearLayout)inflater.inflate(R.layout.pull_down_refresh_head, null);
		//设置头部文件背景色
		headView.setBackgroundResource(R.color.right_listview_row_back);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// Measuring by hand gives the header height here in the constructor, before any layout
		// pass has run.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headWidth + " height:" + headHeight);

		// Adding the header with isSelectable false keeps it from being clicked or selected as a
		// list row.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// Fill-after holds the arrow at its end angle, so it stays flipped for as long as
		// RELEASE_TO_REFRESH lasts.
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		state = DONE;
		refreshEnabled = false;
		// 初始化底部加载更多读取栏
		footView = LayoutInflater.from(context).inflate(
				R.layout.listfooter_more, null);
		footView.setVisibility(View.VISIBLE);
		// 底部更多选项
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footView.findViewById(R.id.load_more);
		loadMoreText.setText(R.string.loading_next_page);
	}
	
	/**
	 * 计算View宽度和高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// A zero parent spec is UNSPECIFIED with size zero, so the width depends only on the
		// child's own layout param.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly. Match-parent or wrap-content lets the
		// content decide, which gives the header's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * 根据目前状态，改变界面
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			// Clearing first makes the flip start over from 0 degrees even if an earlier animation
			// is still running.
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextView.setText(context.getResources().getString(
					R.string.release_to_refresh));
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);

				tipsTextView.setText(context.getResources().getString(
						R.string.pull_down_refresh));
			} else {
				tipsTextView.setText(context.getResources().getString(
						R.string.pull_down_refresh));
			}
			break;

		case REFRESHING:
			// Zero padding shows the whole header while the refresh runs, whatever height the drag
			// had left it at.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView
					.setText(context.getResources().getString(R.string.refresh_ing));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);

			tipsTextView.setText(context.getResources().getString(
					R.string.pull_down_refresh));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		default:break;
		}
	}

	/**
	 * 加载更多数据
	 */
	private void loadMore() {
		// The flag blocks repeated calls while a page is loading, since onScroll keeps reporting
		// the bottom as long as the list moves there.
		if (loadMoreListener != null && !isLoadingMore) {
			isLoadingMore = true;
			footProgressBar.setVisibility(View.VISIBLE);
			// 将刷新指示文字改为加载中状态
			loadMoreText.setText(context.getResources().getString(
					R.string.load_ing));
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 进行刷新操作
	 */
	void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 允许加载更多数据
	 */
	public void enableLoadMore() {
		// Loading only starts once hasMore is true, and that needs the footer row added here
		// first.
		addFooterView(footView);
		hasMore = true;
	}
	
	/**
	 * 设置适配器并更新更新时间
	 */
	public void setAdapterAndUpdateTime(BaseAdapter adapter) {
		// The time is stamped in the device locale. The adapter is set after initView has already
		// added the header row.
		lastUpdatedTextView.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
		super.setAdapter(adapter);
	}
	
	/**
	 * 下拉ListView底部时加载更多的监听设置
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	/**
	 * ListView下拉显示刷新事件的监听设置
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Supplying a listener turns pull handling on; setRefreshEnabled can switch it off again.
		refreshEnabled = true;
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}
	
	/**
	 * 不允许继续加载更多
	 */
	public void disableLoadMore() {
		this.removeFooterView(footView);
		//首次加载为true，加载完成为false
		hasMore = false;
	}
	
	/**
	 * 刷新结束后更新状态
	 */
	public void onRefreshComplete() {
		// Besides closing the header, this clears the load-more flag, so one call ends either kind
		// of load.
		state = DONE;
		isLoadingMore = false;
		lastUpdatedTextView.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
		updateHeaderState();
	}
	
	/**
	 * 重置底部完成向上加载效果
	 */
	public void resetLoadMoreFooter() {
		isLoadingMore = false;

		footProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(
				R.string.loading_next_page));
	}
	
	/**
	 * 提示底部没有更多数据
	 */
	public void onNoMoreData() {
		// Only the footer text changes. hasMore stays set, so only disableLoadMore stops further
		// onLoadMore calls.
		isLoadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		loadMoreText
				.setText(context.getResources().getString(R.string.load_over));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		// 记录listView是否处于底部
		if (totalItemCount != emptyItemCount
				&& firstVisibleItem + visibleItemCount == totalItemCount
				&& hasMore) {
			// Loads when the last row is in view, the total differs from emptyItemCount and more
			// data is allowed. For example, with first row 10, 10 rows visible and 20 in total, 10
			// + 10 == 20 triggers a load.
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only starts if the list is already at the top when the finger goes down.
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:

				// A short pull closes the header again. A pull past the threshold starts the
				// refresh, which holds the header open until onRefreshComplete.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderState();

						// 设置当前状态，在headView不完全显示的情况取消刷新
					}
					// 释放刷新
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				pulling = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:

				int tempY = (int) event.getY();
				// A drag that began lower in the list can still become a pull once scrolling
				// brings the first row to the top.
				if (!pulling && firstVisibleItem == 0) {
					pulling = true;
					startY = tempY;
				}

				if (state != REFRESHING && pulling && state != LOADING) {
					// 松开刷新
					if (state == RELEASE_TO_REFRESH) {

						// Keeping the selection at 0 pins the list to the top while the header is
						// being pulled.
						setSelection(0);
						// 下拉高度不足头部高度，回到下拉刷新
						if (((tempY - startY) / RATIO < headHeight)
								&& (tempY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
						// 推回顶部
						else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}

					// 下拉刷新
					if (state == PULL_TO_REFRESH) {
						// With a header height of 60, a 150 px drag gives 150 / 3 = 50 and stays
						// in PULL_TO_REFRESH. A 180 px drag gives 60 and switches to
						// RELEASE_TO_REFRESH.
						setSelection(0);
						// 下拉高度足以显示头部文件，转为松开刷新
						if (((tempY - startY) / RATIO >= headHeight)) {
							state = RELEASE_TO_REFRESH;
							isBack = true;
							updateHeaderState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}

					// A state set by an earlier check falls through to the later checks in the
					// same event, so the padding applied below matches the state just chosen.
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}

					if (state == PULL_TO_REFRESH) {
						// Continuing the example, a 150 px drag sets the top padding to -60 + 50 =
						// -10, leaving 10 px of header hidden.
						headView.setPadding(
								0,
								-1 * headHeight + ((tempY - startY) / RATIO),
								0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headView.setPadding(0, ((tempY - startY) / RATIO)
								- headHeight, 0, 0);
					}
				}
				break;
			// A cancelled gesture only hides an unfinished pull; a refresh or a page load in
			// progress goes on until its own result ends it.
			case MotionEvent.ACTION_CANCEL:
				if (state != REFRESHING && state != LOADING) {
					state = DONE;
					updateHeaderState();
				}
				pulling = false;
				isBack = false;
				break;
			}
		}
		// The event is always passed on, so the list keeps scrolling normally during and after a
		// pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 底部监听事件的声明
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * 刷新监听事件的声明
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
