/*
 * A ListView with a pull-down refresh head, a tap-to-load footer and optional reports of drag
 * direction. onScroll records the first visible position. onTouchEvent uses it to start tracking a
 * pull only at the top of the list, and moves the head through DONE, PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH by changing its top padding. On release past the threshold it enters
 * REFRESHING and calls the RefreshListener. The caller ends each cycle with onRefreshComplete or
 * onLoadMoreComplete, and until then pulls and footer taps are ignored. Refresh handling starts
 * only after setRefreshListener, and direction reports only after setScrollDirectionListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener{
	private ScrollDirectionListener scrollListener;// notified when the list scroll direction changes
	private LinearLayout headView; // head
	private View footerView; //footer
	private TextView tipsText; // head refresh
	private TextView lastUpdatedText; // last refresh time
	private TextView loadMoreText; // footer load more
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private ProgressBar footerProgress;
	private RotateAnimation flipUpAnimation; 
	private RotateAnimation flipDownAnimation; 
	/**
	 * Set once a gesture that reached the top of the list has stored startY; cleared on ACTION_UP,
	 * so each gesture measures from its own start.
	 */
	private boolean isRecorded; 
	/**
	 * Measured height of the refresh head; a top padding of minus this value hides the head
	 * completely.
	 */
	private int headHeight; 
	private int headWidth;
	/**
	 * Y of the touch where pull tracking began; every pull distance below is the current Y minus
	 * this.
	 */
	private int startY;
	private int firstVisibleItem;
	/**
	 * Current head state, held as one of the int constants below and rendered by
	 * updateHeaderState.
	 */
	private int state; 
	/**
	 * Set when a pull crosses the release threshold, so that dropping back to PULL_TO_REFRESH
	 * plays the arrow's flip-down animation.
	 */
	private boolean isBack;
	private static final int DONE = 3; 
	private static final int PULL_TO_REFRESH = 1; 
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int LOADING = 4;
	/**
	 * Finger travel is divided by this to get head travel. With headHeight 60, a drag of 180 px is
	 * needed to show the whole head.
	 */
	private static final int RATIO = 3; 
	private LayoutInflater inflater;
	private RefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	private boolean canRefresh;
	private boolean isLoading = false;
	private boolean enablePull = false;
	private boolean isPullingUp = true; // list scroll direction flag
	private boolean hasFooter = false;
	/**
	 * Reference Y for direction changes. It is reset to the current Y on each report, so every
	 * report needs a fresh 5 px of travel.
	 */
	private int touchDownY;
	private float maxPullDistance = 120f;
	private Context context;

	public interface RefreshListener { 
		public void onRefresh(); 
	}
	
	public interface LoadMoreListener { 
		public void onLoadMore();
	}
	
	public interface ScrollDirectionListener { // notify scroll direction
		public void onScrollDirectionChanged(int direction); // 0--up, 1--down
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	/**
	 * Makes the head's views match state. Only REFRESHING and DONE set the padding here; during a
	 * pull, onTouchEvent sets it.
	 */
	private void updateHeaderState() { 
		switch (state) {
			case RELEASE_TO_REFRESH: 
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);
				tipsText.setText(context.getResources().getString(R.string.release_to_refresh));
				break; 
			case PULL_TO_REFRESH: 
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE); 
				// isBack is cleared as it is used, so the flip-down plays once when the pull drops
				// below the threshold, not on every move.
				if (isBack) {
					isBack = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnimation);
					tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
				} else { 
					tipsText.setText(context.getResources().getString(R.string.pull_down_refresh)); 
				} 
				break; 
			case REFRESHING: 
				headView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE); 
				tipsText.setText(context.getResources().getString(R.string.refresh_ing)); 
				lastUpdatedText.setVisibility(View.VISIBLE);
				break; 
			// A negative padding equal to the head height pushes the whole head above the top of
			// the list.
			case DONE: headView.setPadding(0, -1 * headHeight, 0, 0);
				progressBar.setVisibility(View.GONE); 
				arrowImage.clearAnimation(); 
				arrowImage.setImageResource(R.drawable.arrow); 
				tipsText.setText(context.getResources().getString(R.string.pull_down_refresh)); 
				lastUpdatedText.setVisibility(View.VISIBLE); 
				break; 
		} 
	} 
	
	// notify listener of scroll direction
	private void notifyScroll(int direction){
		if(scrollListener != null){
			scrollListener.onScrollDirectionChanged(direction);
		}
	}
	
	/**
	 * The spacer of title-bar height is added before the refresh head, so the spacer takes
	 * position 0 and firstVisibleItem 0 means the spacer is on screen.
	 */
	private void initViews(Context context) {
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		inflater = LayoutInflater.from(context); 
		LinearLayout minHead = new LinearLayout(this.context);
		minHead.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelSize(R.dimen.title_height)));
		addHeaderView(minHead, null, false);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head, null); // refresh head
		headView.setBackgroundResource(R.color.thread_detail_row_title_back); 
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50); 
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar); 
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView); 
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The head is measured before any layout so headHeight is known for the hiding padding
		// below.
		measureView(headView); 
		headHeight = headView.getMeasuredHeight(); 
		headWidth = headView.getMeasuredWidth();
		headView.setPadding(0, -1 * headHeight, 0, 0); 
		headView.invalidate();
		Log.v("size", "width:" + headWidth + " height:" + headHeight);
		addHeaderView(headView, null, false);
		// The list listens to its own scrolling so onScroll keeps firstVisibleItem current for the
		// pull checks.
		setOnScrollListener(this);
		// arrow turns up when the head can be released
		flipUpAnimation = new RotateAnimation(0, -180,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		flipUpAnimation.setInterpolator(new LinearInterpolator()); 
		flipUpAnimation.setDuration(250); 
		flipUpAnimation.setFillAfter(true);
		// arrow turns back to its original direction
		flipDownAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		flipDownAnimation.setInterpolator(new LinearInterpolator()); 
		flipDownAnimation.setDuration(200); 
		flipDownAnimation.setFillAfter(true); 
		state = DONE; 
		// Pull handling stays off until setRefreshListener is called.
		canRefresh = false; 
		
		// add footer view to the end
		footerView = LayoutInflater.from(context).inflate(R.layout.listfooter_more, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		footerView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Taps while a load is running are ignored; startLoadMore repeats this check.
				if(!isLoading){
					startLoadMore();
				}
				
			}
		});
		addFooterView(footerView);
	}
	
	/**
	 * Measures a view that has no parent yet. The width comes from its layout params against a
	 * zero parent spec. The height is exact when the params give a positive height; otherwise it
	 * is unconstrained, so a wrap-content head reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) { p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); }
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width); 
		int lpHeight = p.height; 
		int childHeightSpec; 
		if (lpHeight > 0) { 
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY); 
		} else { 
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED); 
		} 
		child.measure(childWidthSpec, childHeightSpec); 
	} 
	
	/**
	 * Registering a refresh listener turns the pull-to-refresh handling on.
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		canRefresh = true;
	}

	/**
	 * With no listener, footer taps change nothing, because startLoadMore checks for one.
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Registering a direction listener turns the drag-direction reporting on.
	 */
	public void setScrollDirectionListener(ScrollDirectionListener scrollListener) {
		this.scrollListener = scrollListener;
		enablePull = true;
	}

	/**
	 * Ends a refresh: the head is hidden and the next pull can start another one.
	 */
	public void onRefreshComplete() {
		state = DONE;
		updateHeaderState();
	}

	/**
	 * Ends a load: the footer is reset and the next tap can start another one.
	 */
	public void onLoadMoreComplete() {
		isLoading = false;
		footerProgress.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(R.string.loading_next_page));
	}

	/**
	 * isLoading is set before the listener runs. A listener that calls onLoadMoreComplete
	 * synchronously therefore still leaves the footer reset.
	 */
	private void startLoadMore() {
		if (loadMoreListener != null && !isLoading) {
			isLoading = true;
			footerProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText(context.getResources().getString(R.string.load_ing));
			loadMoreListener.onLoadMore();
		}
	}
	
	private void startRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	/**
	 * Screen coordinates of the latest ACTION_DOWN seen by onInterceptTouchEvent.
	 */
	int[] rawTouchPosition = new int[2];
	
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
		boolean result = false;
		// If the superclass throws while intercepting, the trace is printed and false is returned,
		// so the event is not intercepted.
		try{
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rawTouchPosition[0] = (int) ev.getRawX();
					rawTouchPosition[1] = (int) ev.getRawY();
				break;
			}
			result = super.onInterceptTouchEvent(ev);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	@Override 
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) { 
		// Stored for onTouchEvent, which starts tracking a pull only while position 0 is on
		// screen.
		this.firstVisibleItem = firstVisibleItem; 
	} 
	
	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// Direction is reported only when it flips, after 5 px of travel. With touchDownY 300, a
		// move to 294 reports 1 and resets touchDownY to 294; a later move to 299 reports 0.
		if(enablePull){
			switch (event.getAction()) { 
				case MotionEvent.ACTION_DOWN:
					touchDownY= (int)event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int curY = (int)event.getY();
					if(isPullingUp && touchDownY - curY >= 5){
						isPullingUp = false;
						touchDownY = curY;
						notifyScroll(1);
					} else if(!isPullingUp && curY - touchDownY >= 5){
						isPullingUp = true;
						touchDownY = curY;
						notifyScroll(0);
					}
					break;
	
			}
		}
		
		if (canRefresh) {
			switch (event.getAction()) { 
				case MotionEvent.ACTION_DOWN:
					// Tracking starts on down only at the top. The ACTION_MOVE branch below also
					// starts it when the list reaches the top during a gesture.
					if (firstVisibleItem == 0 && !isRecorded) {
						isRecorded = true;
						startY = (int) event.getY(); // touch down Y
					} 
					break;
				case MotionEvent.ACTION_UP:
					// On release a partial pull snaps the head back to hidden, and a pull past the
					// threshold starts the refresh. While REFRESHING, a release changes nothing.
					if (state != REFRESHING && state != LOADING) {
						if (state == PULL_TO_REFRESH) {
							state = DONE;
							updateHeaderState();
						}
						if (state == RELEASE_TO_REFRESH) {
							state = REFRESHING;
							updateHeaderState();
							startRefresh();
						}
					}
					isRecorded = false; 
					isBack = false; 
					break;
				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY(); 
					if(!isRecorded && firstVisibleItem == 0){
						isRecorded = true;
						startY = tempY;
					}
					if (state != REFRESHING && isRecorded && state != LOADING) {
						// refreshed status -> release; refresh head not completely exposed -> pull 
						if (state == RELEASE_TO_REFRESH) {
							// setSelection(0) keeps the list pinned at its top while the head is
							// being dragged.
							setSelection(0);
							// pull up to cover refresh head
							if (((tempY - startY) / RATIO < headHeight) && (tempY - startY) > 0) { 
								state = PULL_TO_REFRESH;
								updateHeaderState();
							} 
							// pull up to hide refresh view
							else if (tempY - startY <= 0) { 
								state = DONE;
								updateHeaderState();
							} // no operation 
						} 
						
						//refresh head has been hidden -> pull 
						if (state == PULL_TO_REFRESH) {
							setSelection(0); 
							// pulled down far enough to show the whole refresh head
							if ((tempY - startY) / RATIO >= headHeight) { 
								state = RELEASE_TO_REFRESH; 
								isBack = true; 
								updateHeaderState();
							} 
							// pull up to hide refresh head
							else if (tempY - startY <= 0) { 
								state = DONE; 
								updateHeaderState();
							} 
						}
						// A pull starts here: any positive drag from DONE enters PULL_TO_REFRESH,
						// and the padding step below runs on the same move.
						if (state == DONE) { 
							if (tempY - startY > 0) { 
								// is refresh head has been hidden, refresh head language change to "pull to refresh"
								state = PULL_TO_REFRESH; 
								updateHeaderState();
							}
						}
						if (state == PULL_TO_REFRESH) {
							// Top padding rises from -headHeight toward 0. With headHeight 60 and
							// a 90 px drag it is -60 + 30 = -30, so half the head shows.
							headView.setPadding(0, -1 * headHeight + (tempY - startY) / RATIO, 0, 0); 
						} 
						if (state == RELEASE_TO_REFRESH) { 
							// Past the threshold the padding turns positive and leaves a gap above
							// the head. A 240 px drag with headHeight 60 gives 80 - 60 = 20.
							headView.setPadding(0, (tempY - startY) / RATIO - headHeight, 0, 0); 
						}
					}
					break;
			}
		}
		// Every event still reaches the superclass, so the list scrolls normally alongside the
		// pull handling.
		return super.onTouchEvent(event); 
	}

}
