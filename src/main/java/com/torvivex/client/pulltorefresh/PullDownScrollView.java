/*
 * A vertical LinearLayout whose first child is a PullHeaderView, hidden above the top by a
 * negative margin. Touches are intercepted only for a downward drag past the touch slop while the
 * next child cannot scroll up. onTouchEvent then moves the header by a third of the drag and steps
 * between DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting the finger in RELEASE_TO_REFRESH
 * enters REFRESHING and calls the listener, and the caller ends the refresh with
 * onRefreshComplete. Until setHeader is called, touches are left to default handling. Every state
 * change goes through setState, which updates the header's arrow, progress indicator and tip text.
 */
package com.torvivex.client.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.torvivex.client.activity4648.R;

import unnamed.PullHeaderView;

/**
 * 下拉刷新的纵向布局：内容已在顶部时向下拉出头部，拉到位松开就刷新，头部一直显示到 onRefreshComplete
 */
public class PullDownScrollView extends LinearLayout {
	// 头部状态
	private static final int RELEASE_TO_REFRESH = 0;
	/**
	 * These values are also passed to the header through setPullState.
	 */
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 下拉距离与头部位移的比例
	private static final int RATIO = 3;

	private PullHeaderView header = null;
	private OnRefreshListener refreshListener = null;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	/**
	 * The view starts in DONE, the state in which the header is fully hidden.
	 */
	private int state = DONE;
	/**
	 * This is the Y of the last ACTION_DOWN. When a child takes the down event only
	 * onInterceptTouchEvent sees it, so both handlers record startY.
	 */
	private int startY;
	private int touchSlop;

	public PullDownScrollView(Context context) {
		super(context);
		initView(context);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		// Drags shorter than the system touch slop stay with the content, so taps and small
		// jitters do not open the header.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The arrow turns 180 degrees about its centre. With fillAfter it stays turned until it is
		// cleared or turned back.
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
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 头部放在最上面，用负的上边距藏起来
	 */
	public void setHeader(PullHeaderView header) {
		if (this.header != null) {
			// The old header view is removed first, so a second call replaces the header instead
			// of adding another.
			removeView(this.header.getHeaderView());
		}
		this.header = header;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				header.getHeaderHeight());
		// A top margin of minus the header height places the whole header above the visible area.
		params.topMargin = -header.getHeaderHeight();
		// Index 0 keeps the header first, because contentAtTop expects the content to be child 1.
		addView(header.getHeaderView(), 0, params);
		// This resets the header's arrow and tips and confirms its hidden position.
		setState(DONE);
	}

	/**
	 * 刷新结束，收起头部并显示刷新时间
	 */
	public void onRefreshComplete(String lastUpdated) {
		// Without a header there is nothing to update, so the method returns.
		if (header == null) {
			return;
		}
		header.setLastUpdated(getResources().getString(R.string.lately_refresh)
				+ lastUpdated);
		header.setLastUpdatedVisibility(View.VISIBLE);
		// DONE slides the header back above the top, and a later pull can start a new refresh.
		setState(DONE);
	}

	/**
	 * Changing topMargin and setting the params again triggers a layout that moves the header and
	 * the content below it.
	 */
	private void moveHeader(int topMargin) {
		View headerView = header.getHeaderView();
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	private void setState(int newState) {
		// back must be computed before state is overwritten. It is true only for the move from
		// RELEASE_TO_REFRESH to PULL_TO_REFRESH.
		boolean back = state == RELEASE_TO_REFRESH && newState == PULL_TO_REFRESH;
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			header.setProgressVisibility(View.GONE);
			header.setArrowVisibility(View.VISIBLE);
			header.clearArrowAnimation();
			header.startArrowAnimation(flipAnimation);
			header.setTips(getResources().getString(R.string.release_to_refresh));
			break;
		case PULL_TO_REFRESH:
			header.setProgressVisibility(View.GONE);
			header.setArrowVisibility(View.VISIBLE);
			header.clearArrowAnimation();
			// 由“松开刷新”退回来时箭头转回去
			if (back) {
				header.startArrowAnimation(reverseFlipAnimation);
			}
			header.setTips(getResources().getString(R.string.pull_down_refresh));
			break;
		case REFRESHING:
			// While refreshing, the header is held fully shown at margin 0, however far it was
			// pulled.
			moveHeader(0);
			header.setProgressVisibility(View.VISIBLE);
			header.clearArrowAnimation();
			header.setArrowVisibility(View.GONE);
			header.setTips(getResources().getString(R.string.refresh_ing));
			break;
		case DONE:
			// This restores the hiding margin that setHeader applied.
			moveHeader(-header.getHeaderHeight());
			header.setProgressVisibility(View.GONE);
			header.clearArrowAnimation();
			header.setArrowVisibility(View.VISIBLE);
			header.setTips(getResources().getString(R.string.pull_down_refresh));
			break;
		default:
			break;
		}
		// Every call reports to the header, including repeats of DONE from setHeader or
		// onRefreshComplete.
		header.setPullState(state, back);
	}

	/**
	 * 头部下面的内容已经滚到顶部（或没有内容）时才能下拉
	 */
	private boolean contentAtTop() {
		// With only the header present there is no content to scroll, so pulling is allowed.
		if (getChildCount() < 2) {
			return true;
		}
		// canScrollVertically(-1) is true while the content can still scroll toward its top. The
		// pull may start only when it cannot.
		return !getChildAt(1).canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh every touch goes to the content, so no second refresh can start before
		// onRefreshComplete.
		if (header == null || state == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 向下拉过 touchSlop 且内容在顶部时由自己处理
			if (ev.getY() - startY > touchSlop && contentAtTop()) {
				// Returning true hands the rest of the gesture to onTouchEvent, which measures
				// from the startY recorded here.
				return true;
			}
			break;
		}
		// Upward drags, and drags while the content can still scroll, are left to the child.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null || state == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			// Returning true keeps the move and up events coming here when no child took the down
			// event.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Integer division by RATIO. Example: a drag of 270 pixels gives a distance of 90.
			// With a header 60 high that passes its height, so the state becomes
			// RELEASE_TO_REFRESH and the margin becomes 90 - 60 = 30.
			int distance = ((int) ev.getY() - startY) / RATIO;
			int headerHeight = header.getHeaderHeight();
			if (distance <= 0) {
				// Dragging back above the start point hides the header. The state check avoids
				// calling setState again on every move.
				if (state != DONE) {
					setState(DONE);
				}
			} else {
				if (distance >= headerHeight) {
					if (state != RELEASE_TO_REFRESH) {
						setState(RELEASE_TO_REFRESH);
					}
				} else if (state != PULL_TO_REFRESH) {
					setState(PULL_TO_REFRESH);
				}
				// Past the header height the margin goes above 0, which opens a gap above the
				// header as the pull goes on.
				moveHeader(distance - headerHeight);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Only a release past the threshold refreshes. A shorter pull just hides the header
			// again.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					// The state is set before the callback, so the listener already sees
					// REFRESHING and may call onRefreshComplete at once.
					refreshListener.onRefresh(this);
				}
			} else if (state != DONE) {
				setState(DONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh.
			if (state != DONE) {
				setState(DONE);
			}
			return true;
		}
		// Other actions, such as a second finger going down, fall through to the default handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		/**
		 * Called when a pull is released past the threshold. The view stays in REFRESHING until
		 * onRefreshComplete is called.
		 */
		void onRefresh(PullDownScrollView view);
	}
}
