package com.torvivex.client.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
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

/**
 * 帖子列表：下拉刷新，滑到底部加载更多，并报告手指拖动的方向
 */
public class PullToRefreshPostsListView extends ListView implements
		AbsListView.OnScrollListener {
	// 头部状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 下拉距离与头部位移的比例
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	private int headHeight;
	private int firstVisibleItem;
	private int startY;
	private int state;
	private boolean isBack;
	private boolean pulling;

	private Context context = null;
	private OnRefreshListener refreshListener;
	private boolean refreshEnabled;
	private OnLoadMoreListener loadMoreListener;
	private OnPullListener pullListener;
	// 拖动方向：上次报告的方向和报告时的位置
	private boolean pushingUp = false;
	private int directionY;

	private View footView;
	// 加载更多控件
	private TextView loadMoreText;
	// 底部正在加载控件
	private ProgressBar footProgressBar;
	// false表示加载完成,true表示正在加载
	private boolean isLoadingMore = false;
	// 底部“加载更多”是否显示
	private boolean hasMore = false;
	// 已到最后一页：列表数据变化之前不再加载更多
	private boolean noMoreData = false;

	public PullToRefreshPostsListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public PullToRefreshPostsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_down_refresh_head, null);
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

		// 头部还没有加入列表，先手工测量，再用负的上边距把它藏起来
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		// 头部是唯一的 header，列表项的位置因此都要减 1
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		state = DONE;
		refreshEnabled = false;

		// 底部加载更多，点击可重试；不作为列表项，不会触发 onItemClick
		footView = LayoutInflater.from(context).inflate(
				R.layout.listfooter_more, null);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footView.findViewById(R.id.load_more);
		resetLoadMoreFooter();
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// 默认允许加载更多
		showLoadMore();
	}

	/**
	 * 计算View宽度和高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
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
			}
			tipsTextView.setText(context.getResources().getString(
					R.string.pull_down_refresh));
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(context.getResources().getString(
					R.string.refresh_ing));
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
		default:
			break;
		}
	}

	private void updateTime() {
		lastUpdatedTextView.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
	}

	/**
	 * 加载更多数据，直到 onLoadMoreComplete 或 onLoadMoreFailed 之前不会再次请求
	 */
	private void loadMore() {
		if (loadMoreListener != null && hasMore && !isLoadingMore
				&& !noMoreData && state != REFRESHING) {
			isLoadingMore = true;
			footProgressBar.setVisibility(View.VISIBLE);
			loadMoreText.setText(context.getResources().getString(
					R.string.load_ing));
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 进行刷新操作
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void notifyPull(int direction) {
		if (pullListener != null) {
			pullListener.onPull(direction);
		}
	}

	private void resetLoadMoreFooter() {
		isLoadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(
				R.string.loading_next_page));
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setOnPullListener(OnPullListener pullListener) {
		this.pullListener = pullListener;
	}

	/**
	 * 设置适配器并更新更新时间，正在进行的刷新随之结束
	 */
	public void setPostsAdapter(BaseAdapter adapter) {
		updateTime();
		super.setAdapter(adapter);
		// 列表换了内容（重新读取、筛选、下一页）时，“没有更多”随之作废
		clearNoMoreData();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				clearNoMoreData();
			}
		});
		state = DONE;
		updateHeaderState();
	}

	/**
	 * 显示“加载更多”，滑到底部时加载下一页
	 */
	public void showLoadMore() {
		if (!hasMore) {
			addFooterView(footView, null, false);
			hasMore = true;
		}
	}

	/**
	 * 没有下一页时隐藏“加载更多”
	 */
	public void hideLoadMore() {
		if (hasMore) {
			removeFooterView(footView);
			hasMore = false;
		}
		resetLoadMoreFooter();
	}

	/**
	 * 回到初始状态：收起头部，结束加载更多
	 */
	public void resetState() {
		state = DONE;
		pulling = false;
		isBack = false;
		updateHeaderState();
		resetLoadMoreFooter();
	}

	/**
	 * 不经手势直接开始刷新
	 */
	public void startRefresh() {
		setSelection(0);
		state = REFRESHING;
		updateHeaderState();
		notifyRefresh();
	}

	/**
	 * 刷新结束后更新状态
	 */
	public void onRefreshComplete() {
		state = DONE;
		updateTime();
		updateHeaderState();
	}

	/**
	 * 加载更多结束，底部恢复原样
	 */
	public void onLoadMoreComplete() {
		resetLoadMoreFooter();
	}

	/**
	 * 没有下一页：底部提示没有更多数据，列表数据变化之前不再加载更多
	 */
	public void onNoMoreData() {
		noMoreData = true;
		isLoadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(
				R.string.load_over));
	}

	private void clearNoMoreData() {
		if (noMoreData) {
			noMoreData = false;
			resetLoadMoreFooter();
		}
	}

	/**
	 * 加载更多失败，底部提示失败，点击可重试
	 */
	public void onLoadMoreFailed() {
		isLoadingMore = false;
		footProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(
				R.string.load_data_error));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// 最后一行可见、且列表里有数据时加载下一页
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 按下的位置在这里记下：按在可点击的行上时，onTouchEvent 收不到 ACTION_DOWN
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			directionY = (int) event.getY();
			if (refreshEnabled && firstVisibleItem == 0 && state != REFRESHING) {
				pulling = true;
				startY = (int) event.getY();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拖动超过 5 像素且方向改变时报告一次：0 向下拉，1 向上推
			int y = (int) event.getY();
			if (!pushingUp && directionY - y >= 5) {
				pushingUp = true;
				directionY = y;
				notifyPull(1);
			} else if (pushingUp && y - directionY >= 5) {
				pushingUp = false;
				directionY = y;
				notifyPull(0);
			}
			break;
		}
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) event.getY();
				}
				break;
			// 松开时，没拉到位就收起头部，拉到位就开始刷新，头部一直显示到 onRefreshComplete
			case MotionEvent.ACTION_UP:
				if (state != REFRESHING) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderState();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				pulling = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (state != REFRESHING) {
					state = DONE;
					updateHeaderState();
				}
				pulling = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!pulling && firstVisibleItem == 0) {
					pulling = true;
					startY = tempY;
				}
				if (state != REFRESHING && pulling) {
					// 松开刷新
					if (state == RELEASE_TO_REFRESH) {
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
						setSelection(0);
						// 下拉高度足以显示头部文件，转为松开刷新
						if ((tempY - startY) / RATIO >= headHeight) {
							state = RELEASE_TO_REFRESH;
							isBack = true;
							updateHeaderState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}
					if (state == PULL_TO_REFRESH) {
						headView.setPadding(0, -1 * headHeight
								+ ((tempY - startY) / RATIO), 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headView.setPadding(0, ((tempY - startY) / RATIO)
								- headHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 滑到底部加载更多的监听
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * 手指拖动方向改变的监听：0 向下拉，1 向上推
	 */
	public interface OnPullListener {
		void onPull(int direction);
	}
}
