/*
 * Drives the home forum tab. It binds the views of a given root layout and loads either the full
 * forum list or the favorite forums through ForumListApi. ForumListHandler and FavoriteListHandler
 * then fill the expandable list through fields they share with this page. It also runs a
 * pull-to-refresh header from raw touch events, a slide-in search bar that passes keywords to
 * SearchActivity, and the login and search results returning through handleActivityResult.
 * initView must run before any other call, since it sets every view field and both slide
 * animations.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.SearchActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.config.TorvivexApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeForumPage extends BasePage implements OnTouchListener,AbsListView.OnScrollListener {
	/**
	 * These are the full-page retry views that the handlers show when loading fails before any
	 * list was shown; tapping clickToRefreshView hides them and reloads the full list.
	 */
	TextView clickToRefreshView,clickToRefreshText;
	/**
	 * Holds the forum row currently highlighted by ForumChildClickListener, or null before the
	 * first tap.
	 */
	RelativeLayout selectedChildView;
	private int touchStartY;
	/**
	 * pullStarted is true while a gesture that began with the list at its top can drive the
	 * header. pullReleased marks that the header reached the release state, so dropping back to
	 * pull-down plays the reverse arrow animation once.
	 */
	private boolean pullReleased,pullStarted;
	private int firstVisibleItem;// 表示现在显示在最第一个item的位置
	private ImageView headArrowImage;
	private ProgressBar headProgressBar;
	private TextView headTipsText;
	private TextView headLastUpdatedText;
	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;
	private int headerHeight;  // 下拉头部View的高度
	private LinearLayout pullDownLayout;

	/**
	 * Set by refreshForumList and cleared by ForumListHandler when the refreshed list arrives.
	 */
	boolean refreshPending = false;
	/**
	 * Holds the last list delivered to a handler. Null means nothing is loaded, which makes the
	 * handlers use the retry view rather than a toast.
	 */
	CatAndForumList forumList = null;
	private String currentAccount = null;
	ExpandableListView forumListView = null;
	ForumExpandableAdapter forumAdapter = null;
	List<Map<String, String>> groupList = null;
	List<List<Map<String, String>>> childList = null;

	//搜索对应
	View searchBarLayout = null;
	TextView typeText = null;
	ImageView searchBtn = null;
	EditText forumSearchInput = null;
	ImageView searchBackBtn = null;
	ImageView voiceBtn = null;
	TextView searchWindow = null;
	private boolean searchOpen = false;
	/**
	 * Index into typeNames: 0 is all forums, 1 is favorites.
	 */
	int currentTabIndex = 0;
	List<String> typeNames = new ArrayList<String>();
	XunfeiVoiceInput voiceInputHelper = null;
	TranslateAnimation slideInAnimation = null;
	TranslateAnimation slideOutAnimation = null;


	/**
	 * Time in milliseconds of the last loadForumList or loadFavorites request, exposed by
	 * getLastLoadTime; refreshes do not update it.
	 */
	private long lastLoadTime = 0;


	/**
	 * 主界面
	 */
	View rootView;
	public void initView(Context context,View view) {
		super.attach(context);

		rootView = view;
		clickToRefreshView = (TextView) view.findViewById(R.id.click_to_refresh);
		clickToRefreshText = (TextView) view.findViewById(R.id.click_to_refresh_text);
		clickToRefreshView.setOnClickListener(this);
		pullDownLayout = (LinearLayout) rootView.findViewById(R.id.pull_down_refresh);
		headArrowImage = (ImageView) rootView.findViewById(R.id.head_arrowImageView);
		headArrowImage.setMinimumWidth(70);
		headArrowImage.setMinimumHeight(50);
		headProgressBar = (ProgressBar) rootView.findViewById(R.id.head_progressBar);
		headTipsText = (TextView) rootView.findViewById(R.id.head_tipsTextView);
		headLastUpdatedText = (TextView) rootView.findViewById(R.id.head_lastUpdatedTextView);
		// The header must be measured before its height is read. A negative top padding of that
		// height pushes it fully above the list until a pull reveals it.
		measureView(pullDownLayout);
		headerHeight = pullDownLayout.getMeasuredHeight();
		pullDownLayout.setPadding(0, -1 * headerHeight, 0, 0);
		pullDownLayout.invalidate();
		// Rotates the arrow about its center from 0 to -180 degrees and keeps the end pose,
		// flipping it when the pull passes the release threshold; arrowDownAnimation turns it
		// back.
		arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);

		arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);  //动画播放的持续时间
		arrowDownAnimation.setFillAfter(true);

		overlayLayout = (LinearLayout) rootView.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.load_pb);
		loadText = (TextView) rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		hintText = (TextView) rootView.findViewById(R.id.login_hint);
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setOnClickListener(this);
		hintText.setVisibility(View.GONE);
		forumListView = (ExpandableListView) rootView
				.findViewById(R.id.home_expandableListView);
		forumListView.setOnChildClickListener(childClickListener);
		forumListView.setOnTouchListener(this);
		forumListView.setOnScrollListener(this);

		forumListView.setFocusable(false);  //让默认ListView不能成为焦点

		titleBar = rootView.findViewById(R.id.main_forum_bar_layout);
		searchBarLayout = rootView.findViewById(R.id.main_forum_bar_search_layout);
		//初始化搜索区域内容
		searchBtn = (ImageView) rootView.findViewById(R.id.main_forum_bar_search_btn);
		searchBtn.setOnClickListener(this);
		typeText = (TextView) rootView.findViewById(R.id.main_forum_bar_type_text);
		typeText.setOnClickListener(this);
		forumSearchInput = (EditText) rootView.findViewById(R.id.main_forum_bar_search_input_text);
		searchBackBtn = (ImageView) rootView.findViewById(R.id.main_forum_bar_search_back);
		searchBackBtn.setOnClickListener(this);
		voiceBtn = (ImageView) rootView.findViewById(R.id.main_forum_bar_search_voice);
		voiceBtn.setOnClickListener(this);
		searchWindow = (TextView) rootView.findViewById(R.id.main_forum_search_window);
		searchWindow.setVisibility(View.GONE);
		searchWindow.setOnClickListener(this);
		rootView.setOnKeyListener(new SearchBackKeyListener(this));

		typeNames.add("全部版块");
		typeNames.add("收藏版块");
		AccountManager.getInstance().register(this);
		currentAccount = AccountManager.getInstance().getCurrentAccount();
		onThemeChanged();
		// On 64-bit builds the voice button is hidden and no voice helper is created, so the voice
		// click case is never reached with a null helper.
		if (TorvivexApplication.is64Bit) {
			voiceBtn.setVisibility(View.GONE);
		}
		else {
			voiceInputHelper = new XunfeiVoiceInput(context, forumSearchInput);
		}
		initAnimations();
	}


	/**
	 * 打开帖子列表页
	 */
	public void openPostsList(String fid,String fname){
		Intent intent=new Intent(context, PostsListActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("title", fname);
		activity.startActivity(intent);
		playLeftTransition();
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		if(!AccountManager.getInstance().getCurrentAccount().equals(currentAccount)){
			currentAccount=AccountManager.getInstance().getCurrentAccount();
		}
	}

	/**
	 * 加载论坛列表
	 */
	public void loadForumList(){
		// Hides the list until the handler shows it, switches the tab label to all forums, and
		// stores the choice under the "forum_type" preference.
		forumListView.setVisibility(View.GONE);
		currentTabIndex = 0;
		typeText.setText(typeNames.get(currentTabIndex));
		lastLoadTime = System.currentTimeMillis();
		new ForumListApi(context).loadForumList(forumListHandler);
		PrefsUtil.putString(context, "forum_type", "forum");
	}

	/**
	 * This is the pull-to-refresh path. Unlike loadForumList it keeps the current list visible and
	 * leaves lastLoadTime alone; refreshPending tells the handler to stamp the update time when
	 * the new list arrives.
	 */
	public void refreshForumList(){
		new ForumListApi(context).refreshForumList(forumListHandler);
		refreshPending = true;
	}
	/**
	 * 首页加载论坛列表时的处理函数
	 */
	private Handler forumListHandler = new ForumListHandler(this);

	public long getLastLoadTime() {
		return lastLoadTime;
	}

	/**
	 * 加载收藏列表
	 */
	public void loadFavorites() {
		PrefsUtil.putString(context, "forum_type", "fav");
		currentTabIndex = 1;
		typeText.setText(typeNames.get(currentTabIndex));
		forumListView.setVisibility(View.GONE);
		//没有登录，跳转登录界面
		if ("".equals(PrefsUtil.getAuth(context))) {
			startLoginForResult(REQ_CODE_LOGIN_FOR_FAVORITES);
		} else {
			lastLoadTime = System.currentTimeMillis();
			new ForumListApi(context).loadFavoriteForums(favoriteHandler, "1");
		}
	}

	/**
	 * 加载收藏版块列表
	 */
	public Handler favoriteHandler = new FavoriteListHandler(this);


	private OnChildClickListener childClickListener = new ForumChildClickListener(this);

	/**
	 * The header states are: PULL_DONE, hidden; PULL_DOWN, pulled but below the threshold;
	 * RELEASE_REFRESH, pulled far enough that lifting the finger refreshes; PULL_DOWN_REFRESHING,
	 * waiting for the list. While refreshing or ITEM_LOADING, touches leave the state alone.
	 */
	private int pullState = PULL_DONE;

	private static final int PULL_DONE = 3;
	private static final int PULL_DOWN = 1;
	private static final int RELEASE_REFRESH = 0;
	private static final int PULL_DOWN_REFRESHING = 2;
	private static final int ITEM_LOADING = 4;

	static final int REQ_CODE_LOGIN_FOR_RESULT = 316;
	private static final int REQ_CODE_SEARCH = 601;
	/**
	 * FavoriteListHandler also asks for a login with this code.
	 */
	static final int REQ_CODE_LOGIN_FOR_FAVORITES = 203;

	//测量View尺寸
	@SuppressWarnings("deprecation")
	private void measureView(View child){
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if(p==null){
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec comes from an unspecified parent of size 0, so no parent width limits it.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly, so 120 gives EXACTLY 120. A zero or
		// negative value (MATCH_PARENT, WRAP_CONTENT) falls to unspecified, which lets the content
		// decide.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

    //搜索
	private void openSearch(){
		Intent intent = new Intent();
		intent.putExtra("keywords", forumSearchInput.getText().toString());
		intent.setClass(context, SearchActivity.class);
		// Requested with REQ_CODE_SEARCH, so a RESULT_OK return closes the search bar in
		// handleActivityResult.
		activity.startActivityForResult(intent, REQ_CODE_SEARCH);
		playLeftTransition();
	}

	private void showSearchBar(){
		searchOpen = true;
		searchBarLayout.startAnimation(slideInAnimation);
		searchWindow.startAnimation(slideInAnimation);
		searchBarLayout.setVisibility(View.VISIBLE);
		typeText.setVisibility(View.GONE);
		searchWindow.setVisibility(View.VISIBLE);
	}

	private void initAnimations() {
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideInAnimation.setDuration(200);
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideOutAnimation.setDuration(200);
	}
	
	/**
	 * Sets the header widgets for the current pullState. Only PULL_DOWN_REFRESHING and PULL_DONE
	 * change the padding; the dragging states get their padding from onTouch.
	 */
	private void updatePullHeader(){
       switch (pullState) {
		case RELEASE_REFRESH:
			headArrowImage.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			headArrowImage.clearAnimation();
			headArrowImage.startAnimation(arrowUpAnimation);
			headTipsText.setText(context.getResources().getString(R.string.release_to_refresh));
			break;
		case PULL_DOWN:
			headProgressBar.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			headArrowImage.clearAnimation();
			headArrowImage.setVisibility(View.VISIBLE);
			// The reverse arrow animation plays only when coming back from RELEASE_REFRESH, and
			// the flag is consumed so it plays once.
			if(pullReleased){
				pullReleased=false;
				headArrowImage.clearAnimation();
				headArrowImage.startAnimation(arrowDownAnimation);
				headTipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			}else{
				headTipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			}
			break;

		case PULL_DOWN_REFRESHING:
			pullDownLayout.setPadding(0,0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImage.clearAnimation();
			headArrowImage.setVisibility(View.GONE);
			headTipsText.setText(context.getResources().getString(R.string.refresh_ing));
			headLastUpdatedText.setVisibility(View.VISIBLE);
			break;
			
		case PULL_DONE:
				pullDownLayout.setPadding(0, -1*headerHeight, 0, 0);
				headProgressBar.setVisibility(View.GONE);
				headArrowImage.clearAnimation();
				headArrowImage.setImageResource(R.drawable.arrow);
				headTipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
				headLastUpdatedText.setVisibility(View.VISIBLE);
				break;

		default:
			break;
		}
	}
	
	//处理回调结果
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns act; a canceled login or search leaves the page as it is.
		if(resultCode==Activity.RESULT_OK&&requestCode==REQ_CODE_LOGIN_FOR_RESULT){
			hintText.setVisibility(View.GONE);
			loadForumList();
		}else if(resultCode==Activity.RESULT_OK&&requestCode==REQ_CODE_SEARCH){
			closeSearch();
		}else if(resultCode==Activity.RESULT_OK&&requestCode==REQ_CODE_LOGIN_FOR_FAVORITES){ //收藏
			loadFavorites();
		}
	}

	/**
	 * 关闭搜索对话框
	 */
	public void closeSearch(){
			forumSearchInput.setText("");
			searchOpen = false;
			searchBarLayout.setVisibility(View.GONE);
			typeText.setVisibility(View.VISIBLE);
			searchWindow.setVisibility(View.GONE);
			searchBarLayout.startAnimation(slideOutAnimation);
			searchWindow.startAnimation(slideOutAnimation);
			KeyboardUtil.hide(context, forumSearchInput);
	}

	ForumMenu.OnMenuSelectListener forumTypeListener = new ForumTypeSelectedListener(this);
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.load_layout: 
			loadForumList();
			break;
		case R.id.login_hint:
			startLoginForResult(REQ_CODE_LOGIN_FOR_RESULT);
			break;
		case R.id.main_forum_bar_search_btn: 
			// The first tap opens the bar; a tap while it is open launches the search with the
			// typed text.
			if(searchOpen){
				openSearch();
			}else{
				showSearchBar();
			}
			break;
		case R.id.main_forum_bar_type_text:
			ForumMenu.showPulldownMenuWithSelection(context, titleBar, typeNames, forumTypeListener, currentTabIndex);
			break;
		case R.id.main_forum_bar_search_back:
			closeSearch();
			break;
		case R.id.main_forum_bar_search_voice:
			voiceInputHelper.show(rootView);
			KeyboardUtil.hide(context, v);
			break;
		case R.id.click_to_refresh:
			clickToRefreshView.setVisibility(View.GONE);
			clickToRefreshText.setVisibility(View.GONE);
			loadForumList();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for onTouch, which starts a pull only when the first row is at the top.
		this.firstVisibleItem = firstVisibleItem;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: //按下
			// A pull can start only when the list shows its first item; touchStartY is the
			// reference point for all drag distances.
			if (firstVisibleItem == 0 && !pullStarted) {
				pullStarted= true;
				touchStartY = (int) event.getY();//记录按下时的位置
			}
			break;
		case MotionEvent.ACTION_UP: //松开
			// Lifting the finger below the threshold just hides the header. Past the threshold it
			// switches to the refreshing header and requests a refresh; ForumListHandler later
			// calls updateLastUpdatedTime, which returns the state to PULL_DONE.
			if (pullState != PULL_DOWN_REFRESHING && pullState!=ITEM_LOADING) {
				if (pullState == PULL_DOWN) {
					pullState = PULL_DONE;
					updatePullHeader();
				}
				if (pullState == RELEASE_REFRESH) {
					pullState = PULL_DOWN_REFRESHING;
					updatePullHeader();
					//执行刷新操作
					refreshForumList();
				}
			}
			pullStarted= false;
			pullReleased= false;
			break;
		case MotionEvent.ACTION_MOVE: //移动
			//获取移动时的位置
			int offset = (int) event.getY();
			// A gesture that began lower in the list can still start a pull once scrolling reaches
			// the top; the start point is then the current finger position.
			if (!pullStarted && firstVisibleItem == 0) {
				pullStarted= true;
				touchStartY = offset;
			}
			if (pullState != PULL_DOWN_REFRESHING && pullStarted && pullState!=ITEM_LOADING) {
				// The checks run in sequence, so one move event can chain states, for example
				// PULL_DONE to PULL_DOWN, and get its padding in the same pass. The drag distance
				// is divided by 3, so with a 60 px header the release threshold is 180 px of
				// finger travel.
				if (pullState == RELEASE_REFRESH) {
					//往上滑动
					if ((offset-touchStartY)/3 < headerHeight && (offset-touchStartY)>0) {
						pullState = PULL_DOWN;
						updatePullHeader();
					}else if((offset-touchStartY)<=0){//一下子推到顶部了
						pullState = PULL_DONE;
						updatePullHeader();
					}
				}
				if (pullState == PULL_DOWN) {
					if ((offset-touchStartY)/3>=headerHeight) {
						pullState = RELEASE_REFRESH;
						pullReleased= true;
						updatePullHeader();
					}else if((offset-touchStartY)<=0){
						pullState = PULL_DONE;
						updatePullHeader();
					}
				}
				if (pullState == PULL_DONE) {
					if ((offset-touchStartY)>0) {
						pullState = PULL_DOWN;
						updatePullHeader();
					}
				}
				if (pullState == PULL_DOWN) {
					// The padding follows a third of the drag: 90 px of travel with a 60 px header
					// gives -60 + 30 = -30, so half the header shows.
					pullDownLayout.setPadding(0, -1 * headerHeight + (offset-touchStartY)/3, 0, 0);
				}
				if (pullState == RELEASE_REFRESH) {
					// Past the threshold the padding rises above zero: 240 px of travel gives 80 -
					// 60 = 20 px of space above the header.
					pullDownLayout.setPadding(0, (offset-touchStartY)/3-headerHeight, 0, 0);
				}
			}
			break;
		}
		// Returning false leaves the event to the list, so normal scrolling still works while the
		// header moves.
		return false;
	}

	/**
	 * 判断是否处于搜索状态
	 */
	public boolean isSearchOpen() {
		return searchOpen;
	}

	public void updateLastUpdatedTime(){
		// 显示上次更新时间
		pullState=PULL_DONE;
		headLastUpdatedText.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
		updatePullHeader();
	}
}
