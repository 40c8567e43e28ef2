/*
 * Extends ListView for a paged thread view, with a pull-down header above the first row and a
 * footer bar holding previous, page-number and next controls. The header follows a touch-driven
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING cycle and calls
 * OnRefreshListener.onRefresh on release; its texts speak of loading the page before. Footer
 * clicks pass through loadPrevPage, jumpPage or loadNextPage to OnPageNavigationListener.
 * isLoadingPage, cleared by finishPageLoad or onRefreshComplete, lets only one navigation run at a
 * time. updatePageInfo shows the bar and sets the arrows for the current page, and vertical drags
 * can toggle pageMode through selectPage.
 */
package com.torvivex.client.view;

import android.content.Context;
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

public class ThreadDetailListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener {
	// 头部状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	// 下拉距离与头部位移的比例
	private static final int RATIO = 3;
	// 切换翻页模式所需的最小滑动距离
	private static final int TOUCH_SLOP = 5;

	private LayoutInflater inflater;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	// 上一次触摸的坐标
	private int lastTouchY;
	/**
	 * Measured header height. Minus this as top padding hides the header, and a drag divided by
	 * RATIO that reaches it arms the release.
	 */
	private int headHeight;
	/**
	 * Copied from onScroll. Both the pull start and the page-mode drag check compare it with 0.
	 */
	private int firstVisibleItem;
	/**
	 * Y coordinate where the current pull began; all pull distances are measured from it.
	 */
	private int startY;
	private int state;
	/**
	 * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the reverse
	 * arrow animation once.
	 */
	private boolean isBack;

	private Context context = null;
	private OnRefreshListener refreshListener;
	// 跳转页面的监听事件
	private OnPageNavigationListener pageListener;
	// 页码选择的监听监听事件
	private OnPageSelectListener pageSelectListener;

	/**
	 * Stays false until setOnRefreshListener runs, so pull gestures are ignored until a listener
	 * exists.
	 */
	private boolean enablePullRefresh;
	private boolean pulling;

	private View footView;
	// 向上翻页按钮
	private ImageView pageUpButton;
	// 向下翻页按钮
	private ImageView pageDownButton;
	// 当前页码
	private TextView pageNumberText;

	// false表示加载完成,true表示正在加载
	private boolean isLoadingPage = false;
	// 是否显示翻页的footer
	private boolean footerEnabled = false;
	// 当前处在翻页模式
	public boolean pageMode = true;

	public ThreadDetailListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ThreadDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化下拉刷新控件布局
	 */
	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so measureView finds no layout params and uses match-parent
		// width with wrap-content height.
		headView = (LinearLayout) inflater.inflate(
				R.layout.pull_down_refresh_head, null);
		// 设置头部文件背景色
		headView.setBackgroundResource(R.color.thread_detail_row_title_back);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// Measured by hand so the height is known in the constructor, before any layout pass.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();

		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		// Passing isSelectable false keeps the header from acting as a clickable row.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// Fill-after keeps the arrow flipped after the animation ends.
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		state = DONE;
		enablePullRefresh = false;

		// 加入底部翻页框
		footView = inflater.inflate(R.layout.foot_bar_page, null);
		pageUpButton = (ImageView) footView.findViewById(R.id.page_up);
		pageDownButton = (ImageView) footView.findViewById(R.id.page_down);
		pageNumberText = (TextView) footView.findViewById(R.id.page_number);
		// All three footer controls report to this view's onClick, which dispatches by view id.
		pageUpButton.setOnClickListener(this);
		pageDownButton.setOnClickListener(this);
		pageNumberText.setOnClickListener(this);
		// Unlike the header, the page footer is attached at once; updatePageInfo and hidePageBar
		// only toggle its visibility.
		addFooterView(footView);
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

		// A zero parent spec is UNSPECIFIED with size zero, so only the child's own width param
		// counts.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise the content decides the height.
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

			// Clearing first restarts the flip from 0 degrees even while an earlier animation
			// runs.
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextView.setText(context.getResources().getString(
					R.string.release_to_loading_page));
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
						R.string.pull_down_load_before_page));
			} else {
				tipsTextView.setText(context.getResources().getString(
						R.string.pull_down_load_before_page));
			}
			break;

		case REFRESHING:
			// Zero padding opens the full header for the whole refresh, whatever the drag left.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(context.getResources().getString(
					R.string.refresh_ing));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			// Padding of minus the header height hides it again above the first row.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);

			tipsTextView.setText(context.getResources().getString(
					R.string.pull_down_load_before_page));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// All three navigation paths share isLoadingPage, which blocks further navigation until
		// finishPageLoad or onRefreshComplete clears it.
		if (pageListener != null && !isLoadingPage) {
			isLoadingPage = true;
			pageListener.onNextPage();
		}
	}

	/**
	 * 跳转到指定页
	 */
	private void jumpPage() {
		// This shares the guard with the other two navigation paths, so a jump is ignored while
		// any page load runs.
		if (pageListener != null && !isLoadingPage) {
			isLoadingPage = true;
			pageListener.onJumpPage();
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

	/**
	 * 隐藏底部翻页栏
	 */
	public void hidePageBar() {
		footView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示页码选择框
	 */
	public void selectPage(int totalPage, boolean pageMode) {
		// pageMode changes only when a page-select listener is present. The drag code passes 1
		// when leaving page mode and 0 when re-entering it.
		if (pageSelectListener != null) {
			this.pageMode = pageMode;
			pageSelectListener.onPageSelected(totalPage);
		}
	}

	/**
	 * 设置适配器并更新更新时间
	 */
	public void setAdapterAndUpdateTime(BaseAdapter adapter) {
		// The time is stamped in the device locale, and the adapter goes in after the header and
		// footer rows were added in initView.
		lastUpdatedTextView.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * 翻页操作以及左右跳转
	 */
	public void setOnPageListener(OnPageNavigationListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * ListView下拉显示刷新事件的监听设置
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener is what switches pull handling on.
		enablePullRefresh = true;
	}

	/**
	 * 进行页面变化的样式修改
	 */
	public void updatePageInfo(String currPageString, String totalPageString) {
		// The bar is shown on every update, even after hidePageBar hid it.
		footView.setVisibility(View.VISIBLE);
		if ("".equals(totalPageString) || "".equals(currPageString)
				|| "null".equals(totalPageString)
				|| "null".equals(currPageString) || currPageString == null
				|| totalPageString == null) {
			// Calling equals on the literals lets a null string reach the null checks without
			// throwing. Any empty, "null" or null value shows a fixed 1/1 with both arrows
			// disabled.
			pageNumberText.setText("1" + "/" + "1页");
			pageUpButton.setEnabled(false);
			pageDownButton.setEnabled(false);
			pageUpButton.setImageResource(R.drawable.page_left_un);
			pageDownButton.setImageResource(R.drawable.page_right_un);
		} else {
			// Text that is not a number makes parseInt throw NumberFormatException.
			int totalPage = Integer.parseInt(totalPageString);
			int currPage = Integer.parseInt(currPageString);
			// A current page past the reported total raises the total. For example, current 7 with
			// total 5 shows 7/7 with only the previous arrow enabled.
			totalPage = Math.max(totalPage, currPage);

			pageNumberText.setText(String.valueOf(currPage) + "/"
					+ String.valueOf(totalPage) + "页");
			// Page 3 of 5 enables both arrows, page 1 enables only next, and the last page enables
			// only previous. A current page below 1 matches no branch and leaves the arrows as
			// they were.
			if (totalPage == 1) {
				pageUpButton.setEnabled(false);
				pageDownButton.setEnabled(false);
				pageUpButton.setImageResource(R.drawable.page_left_un);
				pageDownButton.setImageResource(R.drawable.page_right_un);
			} else if (currPage > 1 && currPage < totalPage) {
				pageUpButton.setEnabled(true);
				pageDownButton.setEnabled(true);
				pageUpButton
						.setImageResource(R.drawable.page_leftbtn_jump_selector);
				pageDownButton
						.setImageResource(R.drawable.page_rightbtn_jump_selector);
			} else if (currPage == 1) {
				pageUpButton.setEnabled(false);
				pageDownButton.setEnabled(true);
				pageUpButton.setImageResource(R.drawable.page_left_un);
				pageDownButton
						.setImageResource(R.drawable.page_rightbtn_jump_selector);
			} else if (currPage == totalPage) {
				pageUpButton.setEnabled(true);
				pageDownButton.setEnabled(false);
				pageUpButton
						.setImageResource(R.drawable.page_leftbtn_jump_selector);
				pageDownButton.setImageResource(R.drawable.page_right_un);
			}
		}
	}

	/**
	 * 刷新结束后更新状态
	 */
	public void onRefreshComplete() {
		state = DONE;
		// Besides closing the header, this clears isLoadingPage, so a refresh also ends any
		// pending navigation.
		isLoadingPage = false;
		lastUpdatedTextView.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
		updateHeaderState();
	}

	/**
	 * 进行加载前一页操作
	 */
	public void loadPrevPage() {
		// Public counterpart of loadNextPage, guarded by the same flag.
		if (pageListener != null && !isLoadingPage) {
			isLoadingPage = true;
			pageListener.onPrevPage();
		}
	}

	/**
	 * 完成加载某一页操作
	 */
	public void finishPageLoad() {
		// Must be called after every page load ends, or all later navigation stays blocked.
		isLoadingPage = false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; clicks from other views fall through unhandled.
		switch (v.getId()) {
		case R.id.page_up:
			loadPrevPage();
			break;
		case R.id.page_number:
			jumpPage();
			break;
		case R.id.page_down:
			loadNextPage();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the first visible position is kept; the other counts are not needed here.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// footerEnabled gates only the page-mode drag tracking. Pull handling below runs on the
		// same event independently.
		if (footerEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) ev.getY();
				// An upward drag of at least TOUCH_SLOP away from the top leaves page mode through
				// selectPage(1, false), and a downward drag of the same size re-enters it.
				// lastTouchY moves on each switch, so every switch needs a fresh TOUCH_SLOP of
				// travel.
				if (pageMode && TOUCH_SLOP <= (lastTouchY - tempY)
						&& firstVisibleItem != 0) {
					lastTouchY = tempY;
					selectPage(1, false);
				} else if (!pageMode && (tempY - lastTouchY) >= TOUCH_SLOP) {
					lastTouchY = tempY;
					selectPage(0, true);
				}
				break;
			}
		}

		if (enablePullRefresh) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only starts if the list is at the top when the finger goes down.
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_UP:

				// A short pull closes the header. A pull past the threshold switches to REFRESHING
				// and calls the listener, and the header stays open until onRefreshComplete.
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

				int tempY = (int) ev.getY();
				// A drag that began lower can still turn into a pull once scrolling brings the
				// first row to the top.
				if (!pulling && firstVisibleItem == 0) {
					pulling = true;
					startY = tempY;
				}

				if (state != REFRESHING && pulling && state != LOADING) {
					// 松开刷新
					if (state == RELEASE_TO_REFRESH) {

						// Holding the selection at 0 keeps the list pinned to the top while the
						// header is pulled.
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
						// in PULL_TO_REFRESH. A 180 px drag gives 60 and moves to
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

					// States set by earlier checks fall through to the later ones in the same
					// event, so the padding applied below fits the state just chosen.
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}

					if (state == PULL_TO_REFRESH) {
						// Continuing the example, a 150 px drag gives a top padding of -60 + 50 =
						// -10, so 10 px of header stay hidden.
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
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture hides a pulled header; a refresh or page load in progress
				// keeps its header and isLoadingPage until it completes.
				if (state != REFRESHING && state != LOADING) {
					state = DONE;
					updateHeaderState();
				}
				pulling = false;
				isBack = false;
				break;
			}
		}
		// The event is always handed on, so normal list scrolling continues alongside both
		// trackers.
		return super.onTouchEvent(ev);
	}

	/**
	 * 底部监听事件的声明
	 */
	public interface OnPageNavigationListener {
		void onPrevPage();

		void onNextPage();

		void onJumpPage();
	}

	/**
	 * Receives the value given to selectPage, and pageMode has already been updated when it is
	 * called.
	 */
	public interface OnPageSelectListener {
		void onPageSelected(int totalPage);
	}

	/**
	 * 刷新监听事件的声明
	 */
	public interface OnRefreshListener {
		/**
		 * Called once per release past the threshold, while the header stays open until
		 * onRefreshComplete.
		 */
		void onRefresh();
	}
}
