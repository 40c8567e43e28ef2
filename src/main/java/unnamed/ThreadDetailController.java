/*
 * Runs the thread detail screen: it shows one page of a thread, pages and reorders it, and
 * composes and sends replies with optional images and location. init, called from the constructor,
 * finds every view and registers this object as the click, touch and list listener, so it must run
 * before any other method. Page loads go through loadThread or openThread, which start a
 * ThreadLoader whose results come back through one of the Handler fields. Most actions check
 * postDetail, which stays null until a page has arrived and is cleared again by reset and by page
 * jumps. pageNum and floorAscending together decide which page is fetched and in which order. All
 * taps arrive at the single onClick switch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.TorvivexApplication;
import com.torvivex.client.view.ThreadDetailListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页
 */
public class ThreadDetailController extends BasePage implements View.OnTouchListener,
		AdapterView.OnItemClickListener, SkinObserver, PageCallback {
	/**
	 * Page data most recently handed over by a handler; null before the first load and after reset
	 * or a page jump, and actions that need it show a "get data first" toast instead.
	 */
	PostDetialListBean postDetail;
	String threadId;
	String shareTitle;
	/**
	 * Dropped on reset and refresh so the next arriving page can set up a fresh adapter.
	 */
	PostDetailAdapter adapter = null;
	private TextView titleView;
	TextView clickToRefreshView, clickToRefreshTextView;
	ProgressBar loadingBar;
	ThreadDetailListView listView = null;
	private LayoutInflater inflater = null;
	LinearLayout headerLayout = null;
	private LinearLayout pageTipLayout = null;
	private ThreadLoader threadLoader = null;
	/**
	 * True for normal floor order, false for reversed; it picks loadPage or loadPageReversed in
	 * loadThread and is flipped by the floor button.
	 */
	boolean floorAscending = true;
	private PopupWindow pagePopup;
	private PopupWindow trackPopup;
	private LinearLayout smallSizeLayout, midSizeLayout, bigSizeLayout;
	private EditText pageInput;
	// 文章字体
	private PopupWindow textSizePopup = null;
	boolean refreshPending = false;
	/**
	 * Chooses what the click-to-refresh view does: 0 reloads if nothing is loaded, 1 leaves the
	 * screen, any other value starts login with request code 315.
	 */
	int navMode = 0;
	/**
	 * Page number kept as a string, because it goes to the loader and is compared with the page
	 * info strings as text; reset and openThread fall back to "1".
	 */
	String pageNum = "1";
	private String source;
	View rootView = null;
	/**
	 * Current time in milliseconds cut down to an int; each new request and each reset stamps a
	 * new value, which is passed to the loader.
	 */
	int requestTime = 0;
	/**
	 * Set once a reply request has gone out; while it is set, sendReply posts message 1 instead of
	 * sending again, and only reset clears it here.
	 */
	boolean replying = false;
	/**
	 * BUSY while a reply is being sent, which makes the floor button refuse to reload; set to
	 * DESTROY when the back button leaves the screen.
	 */
	LoadState replyState = LoadState.FREE;
	/**
	 * Item the reply is aimed at, handed to ReplyManager.send; touch handling and reset clear it.
	 */
	ThreadDetailBean replyTarget = null;
	EditText replyInput = null;
	private ImageView moreActionButton = null;
	TextView replyButton = null;
	private ImageView menuMoreButton = null;
	private ImageView voiceButton = null;
	private ImageView floorButton = null;
	View moreActionLayout = null;
	private TextView locationView = null;
	private GridView imageGrid = null;
	private View footerLayout = null;
	View inputLayout = null;
	XunfeiVoiceInput voiceInput = null;
	String pendingReplyText = null;
	private LocationHelper locationHelper = null;
	private LocationReceiver locationListener = new LocationReceiver();
	/**
	 * True when the saved "location" preference is not "yes", or when the location screen reports
	 * that the address was removed.
	 */
	private boolean locationDeleted = false;
	PostImagePicker imagePicker = null;
	View replyLoadingLayout = null;
	boolean firstLoad = true;

	/**
	 * All setup happens in init so that the views exist before any listener or loader can call
	 * back.
	 */
	public ThreadDetailController(Context activity, View rootView) {
		init(activity, rootView);
	}

	// 弹出互动外层菜单监听事件
	ForumMenu.OnMenuSelectListener moreMenuListener = new ReplyMenuCallback(this);

	// 回复框文字监听事件
	private TextWatcher replyWatcher = new ReplyWatcher(this);

	// 详细文章页面跳转监听事件
	private ThreadDetailListView.OnPageNavigationListener pageNavigationListener = new PageNavigationListener(
			this);

	/**
	 * Set when a touch only hid the keyboard, so that the next touch also clears the reply hint
	 * and the reply target.
	 */
	boolean hintShown = false;

	Handler reportHandler = new PostReportHandler(this);

	// 数据处理Handler
	private Handler refreshHandler = new PostDetailHandler(this);

	// 收藏处理
	private Handler collectHandler = new PostCollectHandler(this);

	Handler prevPageHandler = new PrevPageHandler(this);

	// 向前翻页事件
	private ThreadDetailListView.OnRefreshListener prevPageListener = new PrevPageListener(
			this);

	// 进行楼层位置跳页
	Handler pageJumpHandler = new PageJumpHandler(this);

	// 列表滚动监听
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(
			this);

	ReplyTargetListener replyTargetListener = new ReplyTargetCallback(this);

	// 回复结果处理Handler
	protected Handler replyResultHandler = new ReplySendHandler(this);

	/**
	 * An empty or null text shows the "please input location" hint instead. setFlags replaces all
	 * the paint flags with the underline flag, and it runs in both branches.
	 */
	private void setLocationText(CharSequence text) {
		if (text == null || "".equals(text)) {
			locationView.setText("");
			locationView.setHint(R.string.please_input_location);
		} else {
			locationView.setText(text);
		}
		locationView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Adds one single-line item per navigation entry, in list order. Taps on the container reach
	 * the thread_track_contain case in onClick, which closes this popup and the text size popup.
	 */
	void showTrackPopup(List<String> input) {

		View contentView = inflater.inflate(R.layout.thread_track_list, null);

		LinearLayout trackLayout = (LinearLayout) contentView
				.findViewById(R.id.thread_track_contain);
		trackLayout.setOnClickListener(this);

		for (int i = 0; i < input.size(); i++) {
			TextView item = createTrackItem();
			item.setText(input.get(i));
			trackLayout.addView(item);
		}

		trackPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background is set so that the focusable popup also closes when the user touches
		// outside it.
		trackPopup.setBackgroundDrawable(new BitmapDrawable());
		// The popup sits at the top right, pushed down by the thread_track_margin_top dimension.
		trackPopup.showAtLocation(
				(View) activity.findViewById(R.id.thread_detail_headerbar_layout),
				Gravity.TOP | Gravity.RIGHT, 0,
				(int) context.getResources().getDimension(
						R.dimen.thread_track_margin_top));
		trackPopup.update();
	}

	/**
	 * 标记当前字体大小选项
	 */
	private void applyTextSize(String s) {
		// "" or "m" highlights the middle row, "l" the small row and "h" the big row. The
		// highlighted row is made unclickable so the current size can't be picked again. Any other
		// value leaves all three rows as they were.
		Resources res = context.getResources();
		if ("".equals(s) || "m".equals(s)) {
			midSizeLayout.setBackgroundColor(res
					.getColor(R.color.plate_popwin_select_on));
			smallSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			bigSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			midSizeLayout.setClickable(false);
			smallSizeLayout.setClickable(true);
			bigSizeLayout.setClickable(true);


		} else if ("l".equals(s)) {
			midSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			smallSizeLayout.setBackgroundColor(res
					.getColor(R.color.plate_popwin_select_on));
			bigSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			midSizeLayout.setClickable(true);
			smallSizeLayout.setClickable(false);
			bigSizeLayout.setClickable(true);
		} else if ("h".equals(s)) {

			midSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			smallSizeLayout
					.setBackgroundResource(R.drawable.plate_popwin_item_selector);
			bigSizeLayout.setBackgroundColor(res
					.getColor(R.color.plate_popwin_select_on));
			midSizeLayout.setClickable(true);
			smallSizeLayout.setClickable(true);
			bigSizeLayout.setClickable(false);
		}
	}

	/**
	 * Clears the draft and the reply hint as well as hiding the keyboard and the more-actions
	 * panel.
	 */
	private void resetReply() {
		replyInput.setHint("快速回复");
		replyInput.setText("");
		KeyboardUtil.hide(context, rootView);
		moreActionLayout.setVisibility(View.GONE);
	}

	final void hideInput() {
		KeyboardUtil.hide(context, rootView);
		moreActionLayout.setVisibility(View.GONE);
	}

	/**
	 * Enabling and focusing the input comes first, because the keyboard is shown for replyInput,
	 * which must be able to take focus.
	 */
	final void showInput() {
		replyInput.setEnabled(true);
		replyInput.setFocusable(true);
		replyInput.requestFocus();
		moreActionLayout.setVisibility(View.GONE);
		KeyboardUtil.show(context, replyInput);
	}

	/**
	 * Sets pageNum to the total page count, so the reload fetches the last page; for example,
	 * total "5" reloads page 5. If nothing is loaded yet, only refreshPending changes.
	 */
	final void refresh() {
		refreshPending = true;
		if (postDetail != null) {
			pageNum = postDetail.getPageinfo().getTotalPage();
			reloadPage();
			adapter = null;
			System.gc();
		}
	}

	/**
	 * The share link is the URL of the first item in the loaded page, so this needs postDetail
	 * with at least one item.
	 */
	final void share() {
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareUrl",
				((ThreadDetailBean) postDetail.getForummsginfo().get(0))
						.getUrls());
		activity.startActivity(intent);
	}

	/**
	 * The label reads now/total, for example "3/7页"; both values go through Integer.parseInt. Taps
	 * on the dimmed background, cancel and OK are all handled in onClick.
	 */
	final void showPageJump() {
		View pageview = LayoutInflater.from(context).inflate(
				R.layout.pop_page_jump, null);
		LinearLayout pagelayout = (LinearLayout) pageview
				.findViewById(R.id.pop_page);
		pageInput = (EditText) pagelayout.findViewById(R.id.page_num);
		TextView nowPage = (TextView) pagelayout
				.findViewById(R.id.show_page_num);
		TextView pageCancle = (TextView) pagelayout
				.findViewById(R.id.page_cancle);
		TextView pageOk = (TextView) pagelayout.findViewById(R.id.page_ok);
		if (postDetail.getPageinfo() != null) {
			String nowpage = postDetail.getPageinfo().getNowPage();
			int totalpage = Integer.parseInt(postDetail.getPageinfo()
					.getTotalPage());
			int nowPageNumber = Integer.parseInt(nowpage);
			nowPage.setText(nowPageNumber + "/" + totalpage + "页");
		} else {
			showShortToast(R.string.page_error);
		}
		pagePopup = new PopupWindow(pageview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pagePopup.setBackgroundDrawable(new BitmapDrawable());
		pagePopup.showAtLocation(
				(View) activity.findViewById(R.id.thread_detail_headerbar_layout),
				Gravity.TOP | Gravity.LEFT, 0, 0);
		pagePopup.setAnimationStyle(R.style.PoppupAlphaAnimation);
		pagePopup.update();
		pagelayout.setOnClickListener(this);
		pageCancle.setOnClickListener(this);
		pageOk.setOnClickListener(this);
	}

	/**
	 * 根据当前页显示或隐藏页码提示
	 */
	final void updatePageTip() {
		if (postDetail != null && postDetail.getPageinfo() != null) {
			if ("1".equals(postDetail.getPageinfo().getNowPage())) {
				pageTipLayout.setVisibility(View.GONE);
			} else {
				pageTipLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The same popup holds the page jump and navigation entries, and it opens with the saved font
	 * size highlighted through applyTextSize.
	 */
	private void showTextSizePopup() {
		View sizeView = inflater.inflate(R.layout.thread_inside_pop_window,
				null);
		smallSizeLayout = (LinearLayout) sizeView
				.findViewById(R.id.text_size_small);
		midSizeLayout = (LinearLayout) sizeView
				.findViewById(R.id.text_size_mid);
		bigSizeLayout = (LinearLayout) sizeView
				.findViewById(R.id.text_size_big);
		sizeView.findViewById(R.id.thread_page_to).setOnClickListener(this);
		sizeView.findViewById(R.id.thread_track).setOnClickListener(this);
		applyTextSize(PrefsUtil.getFontSize(context));
		smallSizeLayout.setOnClickListener(this);
		midSizeLayout.setOnClickListener(this);
		bigSizeLayout.setOnClickListener(this);
		textSizePopup = new PopupWindow(sizeView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		textSizePopup.setBackgroundDrawable(new BitmapDrawable());
		textSizePopup.showAtLocation(
				(View) activity.findViewById(R.id.titlebar),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				0);
		textSizePopup.update();
	}

	/**
	 * The padding of 8 is in pixels, not dp, and the text size of 14 is in sp, the TextView
	 * default unit.
	 */
	private TextView createTrackItem() {
		TextView item = new TextView(context);
		item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		item.setGravity(Gravity.CENTER);
		item.setPadding(8, 8, 8, 8);
		item.setTextSize(14);
		item.setLines(1);
		item.setEllipsize(TruncateAt.MARQUEE);
		item.setTextColor(Color.WHITE);
		item.setBackgroundResource(R.drawable.thread_path_bg);
		return item;
	}

	/**
	 * The result of the send, or the message 1 when a send is already running, is handled by
	 * replyResultHandler.
	 */
	private void sendReply() {
		replyState = LoadState.BUSY;
		ReplyManager rm = ReplyManager.getInstance();
		rm.init(context);
		// If a send is already in flight, no second request goes out. Message 1 goes to
		// replyResultHandler instead.
		if (replying) {
			replyResultHandler.sendEmptyMessage(1);
		} else {
			String message = getReplyText();
			if (message == null || "".equals(message)) {
				return;
			}
			replying = true;
			replyState = LoadState.BUSY;
			String add = locationView.getText().toString();
			// The placeholder "插入位置", an empty text or the literal "null" all mean that no
			// location is sent, so add becomes null.
			if ("插入位置".equals(add) || "".equals(add) || "null".equals(add)) {
				add = null;
			}
			rm.send(replyResultHandler, replyTarget, threadId, message,
					imagePicker, imagePicker.getImages(), add);
		}
	}

	/**
	 * The text is returned even when it is empty, after the toast, so callers must check for empty
	 * again.
	 */
	private String getReplyText() {
		String message = replyInput.getText().toString();
		if (message == null || "".equals(message)) {
			showShortToast(R.string.message_hint);

		}
		return message;
	}

	/**
	 * 202 comes from the login dialog and 315 from startLoginForResult; both reload the page, and
	 * 315 also hides the login hint. 318 only redraws the list. 600 comes from LocationActivity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 202) {
			reloadPage();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 315) {
			hintText.setVisibility(View.GONE);
			reloadPage();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 318) {
			adapter.notifyDataSetChanged();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 600) {
			// 对位置的接收
			String msg = data.getStringExtra("adress");
			// When the location screen reports a deletion the address is cleared; otherwise a
			// non-empty "adress" extra replaces it.
			locationDeleted = data.getBooleanExtra("delete", false);
			if (locationDeleted) {
				setLocationText("");
			} else {
				if (!"".equals(msg)) {
					setLocationText(msg);
				}
			}
		}
		// Every result, whatever its code, is also passed to the image picker so it can pick out
		// its own requests.
		imagePicker.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	public void init(Context ctx, View v) {
		super.attach(ctx);
		// Location lookup starts at once only when the "location" preference is exactly "yes".
		String flag = PrefsUtil.getString(context, "location");
		if ("yes".equals(flag)) {
			locationDeleted = false;
			locationHelper = new LocationHelper(context, locationListener);
			locationHelper.start();
		} else {
			locationDeleted = true;

		}
		// 获取主activity根view
		rootView = v;
		rootView.setOnTouchListener(this);
		inflater = LayoutInflater.from(ctx);
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.thread_detail_list_header, null);

		LinearLayout footerLayout = (LinearLayout) inflater.inflate(
				R.layout.page_tip_msg, null);
		pageTipLayout = (LinearLayout) footerLayout.findViewById(R.id.page_tip);

		activity.findViewById(R.id.thread_detail_headerbar_layout)
				.setOnClickListener(this);

		titleView = (TextView) activity
				.findViewById(R.id.thread_detail_headerbar_title_textView);
		titleView.setOnClickListener(this);

		listView = (ThreadDetailListView) rootView
				.findViewById(R.id.thread_detail_list);
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(prevPageListener);
		listView.setOnPageListener(pageNavigationListener);
		// Two header views are added, the thread header first and then the page-tip layout, and
		// both sit above the posts.
		listView.addHeaderView(headerLayout);
		listView.addHeaderView(footerLayout);

		loadingBar = (ProgressBar) rootView
				.findViewById(R.id.thread_center_progressBar);

		backButton = (ImageView) activity
				.findViewById(R.id.thread_detail_headerbar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		menuMoreButton = (ImageView) activity
				.findViewById(R.id.thread_detail_headerbar_menu_more);
		menuMoreButton.setOnClickListener(this);

		moreActionButton = (ImageView) activity
				.findViewById(R.id.thread_detail_footerbar_more_action);
		moreActionButton.setOnClickListener(this);
		replyInput = (EditText) activity
				.findViewById(R.id.thread_detail_footerbar_reply_input_text);

		replyInput.clearFocus();
		replyInput.setOnClickListener(this);
		replyInput.addTextChangedListener(replyWatcher);
		replyButton = (TextView) activity
				.findViewById(R.id.thread_detail_footerbar_reply);
		replyButton.setOnClickListener(this);
		replyButton.setEnabled(false);
		// setAlpha only exists from API 11 on, so older devices keep the disabled button fully
		// opaque.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			replyButton.setAlpha(0.5f);
		}
		voiceButton = (ImageView) activity
				.findViewById(R.id.thread_detail_footerbar_reply_voice);
		voiceButton.setOnClickListener(this);

		inputLayout = activity
				.findViewById(R.id.thread_detail_footer_bar_input_layout);
		inputLayout.setOnClickListener(this);
		this.footerLayout = activity
				.findViewById(R.id.thread_detail_footerbar_layout);
		this.footerLayout.setOnClickListener(this);
		floorButton = (ImageView) activity
				.findViewById(R.id.thread_detail_headerbar_floor);
		floorButton.setOnClickListener(this);

		overlayLayout = (LinearLayout) rootView.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.load_pb);
		loadText = (TextView) rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		hintText = (TextView) rootView.findViewById(R.id.login_hint);
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setOnClickListener(this);
		hintText.setVisibility(View.GONE);

		clickToRefreshView = (TextView) rootView
				.findViewById(R.id.click_to_refresh);
		clickToRefreshTextView = (TextView) rootView
				.findViewById(R.id.click_to_refresh_text);
		clickToRefreshView.setOnClickListener(this);
		// The controller registers for theme changes and then applies the current theme at once.
		themeManager.register(this);
		onThemeChanged();
		KeyboardUtil.hide(context, replyInput);

		// 更多
		moreActionLayout = activity
				.findViewById(R.id.thread_detail_footer_bar_more_action_layout);
		moreActionLayout.setVisibility(View.GONE);
		imageGrid = (GridView) activity
				.findViewById(R.id.thread_detail_footer_more_addimage_gridView);
		imagePicker = new PostImagePicker();
		imagePicker.init(activity, imageGrid);

		locationView = (TextView) activity
				.findViewById(R.id.thread_detail_footer_more_location_tv);
		locationView.setOnClickListener(this);

		replyLoadingLayout = activity
				.findViewById(R.id.thread_detail_reply_loading_layout);
		replyLoadingLayout.setOnClickListener(this);
		replyLoadingLayout.setVisibility(View.GONE);

		// 64位暂时不添加手机定位和讯飞输入法
		if (TorvivexApplication.is64Bit) {
			voiceButton.setVisibility(View.GONE);
			locationView.setVisibility(View.GONE);
		} else {
			voiceInput = new XunfeiVoiceInput(ctx, replyInput);
		}
	}

	/**
	 * 根据页面获取帖子内容
	 * 
	 * @param handler
	 *            处理类
	 * @param isFloorAscending
	 *            true为升序
	 */
	public void loadThread(Handler handler, boolean isFloorAscending) {
		if (threadLoader != null) {
			threadLoader.cancel(true);
		}
		requestTime = (int) System.currentTimeMillis();
		threadLoader = new ThreadLoader(context, threadId, handler);
		if (isFloorAscending) {
			threadLoader.loadPage(requestTime, pageNum);
		} else {
			threadLoader.loadPageReversed(requestTime, pageNum);
		}
	}

	/**
	 * Points the listed views at another listener and clears the draft and the picked images. The
	 * more-actions, voice and location views keep this object as their listener.
	 */
	public void setClickListeners(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		floorButton.setOnClickListener(listener);
		hintText.setOnClickListener(listener);
		loadLayout.setOnClickListener(listener);
		clickToRefreshView.setOnClickListener(listener);
		replyButton.setOnClickListener(listener);
		menuMoreButton.setOnClickListener(listener);
		replyInput.setOnClickListener(listener);
		footerLayout.setOnClickListener(listener);
		inputLayout.setOnClickListener(listener);
		resetReply();
		imagePicker.clear();
	}

	/**
	 * reset sets pageNum back to "1", so the pushed thread opens at its first page. openThread
	 * then replaces the header title with "推送帖", and the given title becomes the share title.
	 */
	@Override
	public void openPushedThread(String id, String title) {
		reset();
		titleView.setText(title);
		openThread(id, pageNum, source, "推送帖", title);
		postDetail = null;

	}

	/**
	 * 根据id查询帖子内容
	 */
	public void openThread(String id, String page, String source,
			String title, String shareTitle) {
		this.threadId = id;// 获取id
		this.source = source;
		this.shareTitle = shareTitle;
		if (page == null) {// 判断页面
			pageNum = "1";
		} else {
			pageNum = page;
		}
		// 判断titleview标题
		if (titleView != null) {
			titleView.setText(title);
		}
		// 异步加载数据
		if (threadLoader != null) {
			threadLoader.cancel(true);
		}
		requestTime = (int) System.currentTimeMillis();
		threadLoader = new ThreadLoader(context, id, refreshHandler);
		threadLoader.loadPage(requestTime, pageNum);
	}

	/**
	 * 页面跳转工具条文字
	 */
	public void updatePageDisplay(boolean show) {
		if (postDetail.getPageinfo() != null) {
			String nowPage = postDetail.getPageinfo().getNowPage();
			if (show) {
				showShortToast("第 " + nowPage + " 页");
			}
			listView.updatePageInfo(nowPage, postDetail.getPageinfo()
					.getTotalPage());
		} else {
			showShortToast(R.string.page_error);
		}
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	public void reloadPage() {
		loadThread(refreshHandler, floorAscending);
	}

	/**
	 * Puts the screen back to its defaults: normal order, page "1", nothing loaded, no reply in
	 * progress and no picked images.
	 */
	public void reset() {
		showLoading();
		adapter = null;
		postDetail = null;
		listView.setAdapterAndUpdateTime(null);
		listView.onRefreshComplete();
		listView.hidePageBar();
		listView.setVisibility(View.GONE);
		pageTipLayout.setVisibility(View.GONE);
		floorButton.setSelected(false);
		floorAscending = true;
		requestTime = (int) System.currentTimeMillis();
		replyTarget = null;
		pageNum = "1";
		hintText.setVisibility(View.GONE);
		clickToRefreshView.setVisibility(View.GONE);
		clickToRefreshTextView.setVisibility(View.GONE);
		replying = false;
		replyState = LoadState.FREE;
		pendingReplyText = null;
		replyInput.setText("");
		replyInput.setHint("快速回复");
		moreActionLayout.setVisibility(View.GONE);
		replyButton.setEnabled(false);
		imagePicker.clear();
	}

	/**
	 * 界面销毁时停止还在等地址的定位
	 */
	public void stopLocation() {
		if (locationHelper != null) {
			locationHelper.stop();
		}
	}

	/**
	 * 收藏本文
	 */
	public void collectThread() {
		if (postDetail == null || postDetail.getForummsginfo() == null
				|| postDetail.getForummsginfo().size() < 1) {
			showShortToast(R.string.get_data_before);
		} else {
			CollectManager collectManager = CollectManager.getInstance();
			collectManager.init(context);
			collectManager.collect(collectHandler, threadId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_layout:
			popupWindow.dismiss();
			break;
		case R.id.dialog_button_cancle:
			popupWindow.dismiss();
			break;
		// Login is started with code 202, so onActivityResult reloads the page when it succeeds.
		case R.id.dialog_button_ok:
			popupWindow.dismiss();
			Intent loginIntent = new Intent(context, LoginActivity.class);
			activity.startActivityForResult(loginIntent, 202);
			playLeftTransition();
			break;
		case R.id.click_to_refresh:
			clickToRefreshView.setVisibility(View.GONE);
			clickToRefreshTextView.setVisibility(View.GONE);
			if (navMode == 0) {
				if (postDetail == null) {
					showLoading();
					reloadPage();
				}
			} else if (navMode == 1) {
				if ("push".equals(source)) {
					Intent it = new Intent(context, MainActivity.class);
					activity.startActivity(it);
					playRightTransition();
				}
				activity.finish();
			} else {
				startLoginForResult(315);
			}
			break;
		case R.id.load_layout:
			if (postDetail == null) {
				showLoading();
				reloadPage();
			}
			break;
		case R.id.login_hint:
			startLoginForResult(315);
			break;
		case R.id.pop_page:// 翻页
			pagePopup.dismiss();
			listView.finishPageLoad();
			break;
		case R.id.page_cancle:// 取消页面
			pagePopup.dismiss();
			listView.finishPageLoad();
			break;
		// "0" or "" is rejected, as are the current page and any number above the total. For
		// example, with a total of "7", input "9" shows the over-page toast, while "3" on page 2
		// clears postDetail and loads page 3 into pageJumpHandler in the current order.
		case R.id.page_ok:// 确认跳页
			String page = pageInput.getText().toString().trim();
			pagePopup.dismiss();
			if (postDetail.getPageinfo() != null) {
				String nowpage = postDetail.getPageinfo().getNowPage();
				String totalpage = postDetail.getPageinfo().getTotalPage();
				if (page.equals("0") || page.equals("")) {
					showShortToast(R.string.input_greater_than_0page);
					listView.finishPageLoad();
				} else if (page.equals(nowpage)) {
					showShortToast(R.string.already_current_page);
					listView.finishPageLoad();
				} else {
					if (Integer.parseInt(page) > Integer.parseInt(totalpage)) {
						showShortToast(R.string.over_page);
						listView.finishPageLoad();
					} else {
						postDetail = null;
						pageNum = page;
						listView.selectPage(0, true);
						loadingBar.setVisibility(View.VISIBLE);
						if (floorAscending) {// 正序
							loadThread(pageJumpHandler, true);

						} else {// 倒序
							loadThread(pageJumpHandler, false);

						}
					}
				}
			} else {
				showShortToast(R.string.page_error);
				listView.finishPageLoad();
			}
			break;
		// Tapping the header bar or the title scrolls the list back to the top.
		case R.id.thread_detail_headerbar_layout:
		case R.id.thread_detail_headerbar_title_textView:
			listView.setSelection(0);
			break;
		// When the thread was opened from a push, the main screen is started before this one
		// finishes.
		case R.id.thread_detail_headerbar_back:
			replyState = LoadState.DESTROY;
			hideInput();
			if ("push".equals(source)) {
				Intent it = new Intent(context, MainActivity.class);
				activity.startActivity(it);
				playRightTransition();
			}
			activity.finish();
			break;
		// Opens the share, collect, jump, path and report menu; moreMenuListener handles the
		// chosen entry.
		case R.id.thread_detail_headerbar_menu_more:// 弹出选择
			hideInput();
			List<String> content = new ArrayList<String>();
			content.add("分享");
			content.add("收藏");
			content.add("跳页");
			content.add("路径");
			content.add("举报");
			ForumMenu.showPulldownMenu(context, view, content,
					moreMenuListener);
			break;
		// Flipping the order always starts again at page 1; the selected state of the button means
		// reversed order.
		case R.id.thread_detail_headerbar_floor:
			if (replyState == LoadState.BUSY) {
				showShortToast(R.string.replying_and_wait);
			} else if (postDetail == null) {
				showShortToast(R.string.get_data_before);
			} else {
				pageNum = "1";
				floorAscending = !floorAscending;
				if (floorAscending) {
					floorButton.setSelected(false);
					loadThread(refreshHandler, true);
				} else {
					floorButton.setSelected(true);
					loadThread(refreshHandler, false);
				}
				loadingBar.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.thread_detail_footerbar_layout:
			moreActionLayout.setVisibility(View.GONE);
			showInput();
			break;
		// Switches between the more-actions panel and the keyboard, so only one of them is visible
		// at a time.
		case R.id.thread_detail_footerbar_more_action:
			if (moreActionLayout.getVisibility() == View.VISIBLE) {
				moreActionLayout.setVisibility(View.GONE);
				KeyboardUtil.show(activity, replyInput);
			} else {
				KeyboardUtil.hide(context, view);
				moreActionLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.thread_detail_footer_bar_input_layout:
			moreActionLayout.setVisibility(View.GONE);
			showInput();
			break;
		// An empty draft stops here. An empty auth token sends the user to login with code 315
		// instead of sending.
		case R.id.thread_detail_footerbar_reply:
			String msg = getReplyText();
			if (msg != null && !"".equals(msg)) {
				hideInput();
				if (imagePicker.getImages().size() > 1) {
					moreActionLayout.setVisibility(View.VISIBLE);
				}
			} else {
				return;
			}
			String token = PrefsUtil.getAuth(context);

			if ("".equals(token)) {
				startLoginForResult(315);
			} else {
				sendReply();
			}
			break;
		case R.id.thread_detail_footerbar_reply_input_text:
			moreActionLayout.setVisibility(View.GONE);
			showInput();
			break;
		// Reached only when voiceInput exists, because the voice button is hidden on 64-bit
		// builds.
		case R.id.thread_detail_footerbar_reply_voice:
			voiceInput.show(rootView);
			hideInput();
			break;
		case R.id.thread_detail_footer_more_location_tv:
			Intent intent = new Intent();
			intent.setClass(context, LocationActivity.class);
			activity.startActivityForResult(intent, 600);
			playLeftTransition();
			break;
		// A total page value of "" is taken as a thread with a single page, so no jump dialog is
		// opened.
		case R.id.thread_page_to:
			textSizePopup.dismiss();
			if (postDetail == null || "".equals(postDetail.toString())) {
				showShortToast(R.string.get_data_before);
			} else if (postDetail.getPageinfo() != null
					&& "".equals(postDetail.getPageinfo().getTotalPage())) {
				showShortToast(R.string.current_only_1page);
				listView.finishPageLoad();
			} else {
				showPageJump();
			}
			break;
		case R.id.thread_track:
			if (postDetail != null) {
				showTrackPopup(postDetail.getNavigation());
			}
			break;
		case R.id.thread_track_contain:
			if (trackPopup != null && trackPopup.isShowing()) {
				trackPopup.dismiss();
			}
			if (textSizePopup != null && textSizePopup.isShowing()) {
				textSizePopup.dismiss();
			}
			break;
		// The text size popup opens only once a page with at least one item has been loaded.
		case R.id.title_image:
			if (postDetail != null && postDetail.getForummsginfo() != null
					&& postDetail.getForummsginfo().size() >= 1) {
				showTextSizePopup();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		if (position == 2) {
			listView.loadPrevPage();
		}
	}

	// 屏幕手势
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 如果点击屏幕 进行的操作，表情，回复框的变化
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (hintShown) {
				replyInput.setHint("快速回复");
				replyTarget = null;
				hintShown = false;
			}
			if (moreActionLayout.getVisibility() == View.VISIBLE) {
				moreActionLayout.setVisibility(View.GONE);
			}
			if (KeyboardUtil.isShowing(activity)) {
				KeyboardUtil.hide(context, rootView);
				hintShown = true;
			} else {
				replyInput.setHint("快速回复");
				replyTarget = null;

			}
		}

		return false;
	}

	/**
	 * 定位监听接口
	 */
	class LocationReceiver implements BDLocationListener {

		private LocationReceiver() {
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Toast.makeText(context, R.string.get_location_error,
						Toast.LENGTH_SHORT).show();
				return;
			}
			String address = location.getAddrStr();
			if (address == null) {
				Toast.makeText(context, R.string.get_location_error,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Every "null" piece inside the address is removed before trimming; for example,
			// "nullX Road" becomes "X Road".
			if (address.contains("null"))
				address = address.replace("null", "").trim();
			else
				address = address.trim();
			setLocationText(address);
			locationHelper.stop();
		}
	}
}
