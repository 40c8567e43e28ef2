/*
 * A ListView with a pull-down refresh head that also holds a tappable reload link. onScroll keeps
 * the first visible position. onTouchEvent tracks a pull from the top through DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH by shifting the head's top padding, and calls onRefresh
 * on a release past the threshold. Tapping the reload link, or calling startLoadData, instead
 * opens the head in REFRESHING and calls onReload. In both cases the caller calls finishLoad to
 * hide the head again; pull handling stays off until setOnRefreshListener is called.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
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

public class TorvivexListView extends ListView implements AbsListView.OnScrollListener{
	private LinearLayout headView; // head
	private TextView tipsText; // head refresh
	private TextView reloadText; 
	private ImageView arrowImage; 
	private ProgressBar progressBar; 
	private RotateAnimation flipUpAnimation; 
	private RotateAnimation flipDownAnimation; 
	/**
	 * Set once a gesture at the top of the list has stored startY; cleared on ACTION_UP.
	 */
	private boolean isRecorded; 
	/**
	 * Measured head height; a top padding of minus this value hides the head.
	 */
	private int headHeight; 
	private int headWidth;
	private int startY;
	private int firstVisibleItem;
	/**
	 * Current head state, one of the int constants below, rendered by updateHeaderState.
	 */
	private int state; 
	/**
	 * Set when a pull crosses the release threshold, so falling back to PULL_TO_REFRESH plays the
	 * arrow's flip-down once.
	 */
	private boolean isBack;
	private static final int DONE = 3; 
	private static final int PULL_TO_REFRESH = 1; 
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int REFRESHING = 2;
	private static final int LOADING = 4;
	/**
	 * Finger travel is divided by this for head travel; with headHeight 60 the whole head shows
	 * after a 180 px drag.
	 */
	private static final int RATIO = 3; 
	private LayoutInflater inflater; 
	private RefreshListener refreshListener;
	private boolean canRefresh;
	private boolean isLoading = false;
	private Context context;

	public interface RefreshListener { 
		public void onRefresh(); 
		/**
		 * Called for a reload started through the head's reload link or startLoadData, not by a
		 * pull.
		 */
		public void onReload();
	}
	
	public TorvivexListView(Context context) { 
		super(context);
		this.context = context;
		initView(context); 
	} 
	
	public TorvivexListView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		this.context = context;
		initView(context); 
	} 
	 
	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		 
		inflater = LayoutInflater.from(context); 
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null); 
		headView.setBackgroundResource(R.color.thread_detail_row_title_back); 
		 
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar); 
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView); 
		reloadText = (TextView) headView.findViewById(R.id.reload);
		// The underline makes the reload text look like a link.
		reloadText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Tapping reload opens the head and requests data through onReload.
		reloadText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				startLoadData();
			}
		});
		
		// Measured before layout so headHeight is known for hiding the head with negative padding.
		measureHeader(headView); 
		headHeight = headView.getMeasuredHeight(); 
		headWidth = headView.getMeasuredWidth(); 
		headView.setPadding(0, -1 * headHeight, 0, 0); 
		headView.invalidate(); 
		
		addHeaderView(headView, null, false);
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
		canRefresh = false; 
	} 
	
	private void measureHeader(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams(); 
		if (p == null) {
			// A head without layout params gets the refresh_head_height dimension. If that value
			// is positive, the head is measured at exactly that height below.
			int headHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh_head_height);
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight); 
		} 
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
	 * Only REFRESHING and DONE set the head padding here; during a pull, onTouchEvent sets it.
	 */
	private void updateHeaderState() { 
		switch (state) {
			case RELEASE_TO_REFRESH: 
				arrowImage.setVisibility(View.VISIBLE); 
				progressBar.setVisibility(View.GONE); 
				tipsText.setVisibility(View.VISIBLE); 
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);
				tipsText.setText(context.getResources().getString(R.string.release_to_refresh));
				break; 
			case PULL_TO_REFRESH: 
				progressBar.setVisibility(View.GONE); 
				tipsText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation(); 
				arrowImage.setVisibility(View.VISIBLE); 
				// isBack is cleared as it is used, so the flip-down runs once per drop below the
				// threshold.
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
				break; 
			case DONE: 
				// A padding of minus the head height moves the head fully above the list top.
				headView.setPadding(0, -1 * headHeight, 0, 0); 
				progressBar.setVisibility(View.GONE); 
				arrowImage.clearAnimation(); 
				arrowImage.setImageResource(R.drawable.arrow); 
				tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
				break; 
		} 
	}
	
	private void triggerRefresh() {
		if (refreshListener != null) { 
			refreshListener.onRefresh(); 
		}
	}
	
	private void triggerReload() {
		if (refreshListener != null) { 
			refreshListener.onReload();
		}
	}
	
	/**
	 * Opens the head in REFRESHING state before calling onReload. Pulls are ignored until
	 * finishLoad resets the state.
	 */
	public void startLoadData(){
		// REFRESHING also makes onTouchEvent skip pull handling until finishLoad resets the state.
		state = REFRESHING; 
		updateHeaderState();
		// No method in this class makes the reload link visible again.
		reloadText.setVisibility(View.GONE);
		tipsText.setVisibility(View.VISIBLE);
		// Replaces the refreshing text that updateHeaderState set just above.
		tipsText.setText(R.string.get_data_ing);
		triggerReload();
	}
	
	/**
	 * Sets the listener and enables pull to refresh.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		canRefresh = true;
	}
	
	/**
	 * Returns the head to hidden DONE and clears isLoading. Call it after both refresh and
	 * reload finish.
	 */
	public void finishLoad() { 
		// The DONE branch of updateHeaderState hides the head with negative padding.
		state = DONE; 
		isLoading = false;
		updateHeaderState();
	} 
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) { 
		this.firstVisibleItem = firstVisibleItem; //可见视图中第一个项索引
	} 
	
	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
	} 
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		
		if (canRefresh) {
			
			switch (event.getAction()) { 
				case MotionEvent.ACTION_DOWN: 
					// Tracking starts on down only at the top. ACTION_MOVE also starts it if the
					// list reaches the top during the gesture.
					if (firstVisibleItem == 0 && !isRecorded) {
						isRecorded = true; 
						startY = (int) event.getY(); 
					} 
					break; 
				case MotionEvent.ACTION_UP: 
					// A partial pull snaps back to hidden, and a pull past the threshold starts
					// onRefresh. During REFRESHING, from a pull or from startLoadData, a release
					// changes nothing.
					if (state != REFRESHING && state != LOADING) { 
						if (state == PULL_TO_REFRESH) { 
							state = DONE; 
							updateHeaderState(); 
						} 
						if (state == RELEASE_TO_REFRESH) { 
							state = REFRESHING; 
							updateHeaderState(); 
							triggerRefresh();
						} 
					} 
					isRecorded = false; 
					isBack = false; 
					break; 
				case MotionEvent.ACTION_MOVE: 
					int tempY = (int) event.getY(); 
					if (!isRecorded && firstVisibleItem == 0) { 
						isRecorded = true; 
						startY = tempY; 
					} 
					//refreshed status -> release; refresh head not completely exposed -> pull 
					if (state != REFRESHING && isRecorded && state != LOADING) { 
						// 可以松开刷新
						if (state == RELEASE_TO_REFRESH) { 
							// setSelection(0) keeps the list at its top while the head is dragged.
							setSelection(0); 
							// pull up to cover refresh head
							if (((tempY - startY) / RATIO < headHeight)&& (tempY - startY) > 0) { 
								state = PULL_TO_REFRESH; 
								updateHeaderState(); 
							} 
							// pull up to hide refresh head
							else if (tempY - startY <= 0) { 
								state = DONE; 
								updateHeaderState(); 
							} // refresh head not completely exposed 
						} 
						// refresh head has been hidden -> pull 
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
						// DONE -> PULL
						if (state == DONE) { 
							// Any positive drag from DONE starts a pull, and the padding step
							// below applies on the same move.
							if (tempY - startY > 0) { 
								// is refresh head has been hidden, refresh head language change to "pull to refresh"
								state = PULL_TO_REFRESH; 
								updateHeaderState(); 
							}
						}
						if (state == PULL_TO_REFRESH) { 
							// Padding rises from -headHeight toward 0; with headHeight 60 and a 90
							// px drag it is -30, so half the head shows.
							headView.setPadding(0, -1 * headHeight+ (tempY - startY) / RATIO, 0, 0); 
						} 
						if (state == RELEASE_TO_REFRESH) { 
							// Past the threshold the padding turns positive and leaves a gap above
							// the head; a 240 px drag with headHeight 60 gives 20.
							headView.setPadding(0, (tempY - startY) / RATIO - headHeight, 0, 0);
						}
					}
					break;
			}
		}
		// Every event still reaches the superclass, so normal scrolling continues alongside the
		// pull handling.
		return super.onTouchEvent(event); 
	}
}
