/*
 * Drives the forum home screen: a header of rotating ad images with dot indicators sits above a
 * pull-to-refresh list of posts, and a drop-down picks the sort type. initViews must run first. It
 * binds the views, starts the ad load and fills the parallel typeNames/typeKeys lists that
 * currentType indexes. loadPosts results go to PostsHandler and load-more results go to
 * LoadMoreHandler. These handlers, like RefreshHandler, read and write this fragment's
 * package-visible fields directly. Type index 4 ("pic") switches the list from RightListAdapter to
 * FocusListAdapter, and the adapter code checks that index to choose between them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.view.PullToRefreshRightListView;
import com.torvivex.client.view.RecommendGallery;

import io.rong.app.RongBaseContext;
import io.rong.app.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 论坛首页
 */
public class ForumFragment extends BasePage implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private ViewPager focusPager; // 父layout

	private View focusBar = null;
	// 类型名称
	private TextView focusTypeText = null;
	// 聊天的按钮
	private Button moChatButton,gameCenterButton;
	// 未读消息的标志
	private ImageView unreadMark;
	private LinearLayout rightHeaderLayout;

	LinearLayout focusLoadLayout; // 数据加载进度布局

	TextView clickToRefresh; // 显示点击刷新的view

	TextView clickToRefreshText; // 显示点击刷新文字的view

	private RadioGroup titlePointGroup; // 点

	private TextView recommendTitle; // 帖子标题

	RecommendGallery recommendGallery = null; // 推荐帖

	RelativeLayout recommendLayout; // 推荐帖的容器

	PullToRefreshRightListView rightListView; // 包含右侧帖子的listview

	RightListAdapter postsAdapter; // 帖子适配器

	FocusListAdapter gridAdapter; // 图文适配器

	/**
	 * Set by selectType and cleared by PostsHandler once it rebuilds an adapter; while true,
	 * updateList and PostsHandler build a fresh adapter instead of calling setItems on the old
	 * one.
	 */
	boolean needsReset = false; // 是否需要把rightListView里面的数据全部清空

	/**
	 * Keeps LoadMoreListener from sending a second page request; it is set when a request is sent
	 * and cleared by finishLoadMore or by LoadMoreHandler's code 4 branch.
	 */
	boolean isLoadingMore = false; // 是否正在加载更多

	List<String> typeNames = new ArrayList<String>(); // 帖子搜索类型名称的列表

	/**
	 * Parallel to typeNames, so entries must be added in pairs: index i in both lists describes
	 * the same type, and currentType and the menu selection index both lists.
	 */
	List<String> typeKeys = new ArrayList<String>(); // 对应的新帖子，热帖的url中的参数列表

	/**
	 * Index into typeNames/typeKeys; 4 is the "pic" entry, which the adapter code treats as the
	 * image-text grid.
	 */
	int currentType = 0; // 当前搜索的帖子类型

	long lastTime = 0L; // 时间标识位

	/**
	 * Kept as a string because it is passed straight to the loader; LoadMoreListener parses it,
	 * adds one and writes it back, and selectType resets it to "1".
	 */
	String currentPage = "1"; // 当前索引的posts页
	
	GalleryAdapter adGalleryAdapter = null; // 广告适配器

	ForumPostsLoader postsLoader; // 帖子请求

	PostsDataBean postsData = null; // 帖子数据

	/**
	 * Receives the results of loadPosts, which replace the list; load-more results go to
	 * loadHandler instead and are appended.
	 */
	private Handler postsHandler = new PostsHandler(this);

	Handler dataHandler = new RefreshHandler(this); // 刷新用handler

	private PullToRefreshRightListView.OnRefreshListener refreshListener = new RefreshListener(
			this); // 刷新用Listener

	private PullToRefreshRightListView.OnLoadMoreListener loadMoreListener = new LoadMoreListener(this); // 加载用监听器

	Handler loadHandler = new LoadMoreHandler(this);

	/**
	 * 主题新闻列表点击菜单回调
	 */
	ForumMenu.OnMenuSelectListener menuCallback = new FocusMenuListener(this);

	/**
	 * 请求广告数据
	 */
	private void loadAds(boolean clear) {

		// init is called with the current context before every request; the clear flag is passed
		// straight through, true from the tap-to-retry path in onClick and false from initViews.
		AdManager adManager = AdManager.getInstance();
		adManager.init(context);

		Handler adHandler = new Handler();
		adManager.loadAds(adHandler, clear, "2", new AdLoadCallback(this));
	}

	/**
	 * 完成了刷新过程
	 */
	final void finishRefresh() {
		// Hides the retry prompt and stops the pull-to-refresh indicator; load-more stays disabled
		// until updateList re-enables it after new data arrives.
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
		rightListView.onRefreshComplete();
		rightListView.disableLoadMore(); // 将加载更多隐藏
	}

	/**
	 * Puts postsData's forum list into the adapter that matches currentType: a new adapter when
	 * needsReset is set or none exists yet, otherwise setItems on the existing one. Both branches
	 * disable and then re-enable load-more to re-arm the footer, and needsReset is not cleared
	 * here.
	 */
	final void updateList() {
		if (currentType != 4) { // 文字
			if (needsReset || postsAdapter == null) { // 如果是重刷或第一次进入
				postsAdapter = new RightListAdapter(context,
						postsData.getForumlist());
				rightListView.setAdapterAndUpdateTime(postsAdapter);
				rightListView.disableLoadMore();
				rightListView.enableLoadMore();
			} else {
				postsAdapter.setItems(postsData.getForumlist());
				rightListView.disableLoadMore();
				rightListView.enableLoadMore();
			}
		} else { // 图文模式
			if (needsReset || gridAdapter == null) {

				gridAdapter = new FocusListAdapter(context, rightListView,
						postsData.getForumlist());
				rightListView.setAdapterAndUpdateTime(gridAdapter);
				rightListView.disableLoadMore();
				rightListView.enableLoadMore();
			} else {
				gridAdapter.setItems(postsData.getForumlist());
				rightListView.disableLoadMore();
				rightListView.enableLoadMore();
			}
		}
	}

	/**
	 * 完成了加载更多过程
	 */
	final void finishLoadMore() {
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
		rightListView.resetLoadMoreFooter();
		rightListView.disableLoadMore();
		// Clearing the flag lets LoadMoreListener send the next page request.
		isLoadingMore = false;
	}

	/**
	 * 广告：设置点
	 * 
	 * @param count
	 */
	final void updateAdPoints(int count) {
		// Rebuilds one radio-button dot per ad, using the loop index as view id, then checks the
		// dot at the gallery's selected position modulo count; for example, 3 ads with selected
		// position 7 checks dot 1.
		titlePointGroup.removeAllViews();
		titlePointGroup.clearCheck();
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(context)
					.inflate(R.layout.recommend_title_point, null);
			rb.setId(i);
			rb.setHeight(context.getResources().getDimensionPixelSize(
					R.dimen.recommend_rb_w));
			titlePointGroup.addView(rb);
		}
		((RadioButton) titlePointGroup.getChildAt((recommendGallery.getSelectedItemPosition()) % count))
				.setChecked(true);

		// The title comes from the adapter at the unreduced gallery position, not the dot index.
		AdBean ad = (AdBean) adGalleryAdapter.getItem(recommendGallery
				.getSelectedItemPosition());
		recommendTitle.setText(ad.getAdTitle());
	}

	/**
	 * 切换主页新帖、热帖
	 * 
	 * @param type
	 */
	public void switchType(int type) {
		// Unlike selectType, this keeps currentPage and needsReset as they are, so the reload asks
		// for the same page and PostsHandler keeps its replace-or-update choice.
		currentType = type;
		focusTypeText.setText(typeNames.get(currentType));
		postsLoader = ForumPostsLoader.getInstance();
		postsLoader.init(context);
		loadPosts(typeKeys.get(currentType));
	}

	/**
	 * 初始化各个控件基本参数
	 */
	public void initViews(Context context, ViewPager pager, View view) {
		// attach receives the context first; the inflation below reads the inherited context field
		// rather than the parameter.
		super.attach(context);
		focusPager = pager;
		// 帖子类型
		focusBar = view.findViewById(R.id.main_focus_bar);
		focusTypeText = (TextView) view.findViewById(R.id.main_focus_type);
		focusTypeText.setOnClickListener(this);
		unreadMark = (ImageView) view.findViewById(R.id.unread_msg_mark);
		// 聊天按钮
		moChatButton = (Button) view.findViewById(R.id.btn_mochat);
		moChatButton.setOnClickListener(this);
		// With IM disabled, the chat button and the unread dot are hidden at setup; onClick checks
		// the flag again.
		if(!AppConfig.imEnabled)
		{
			moChatButton.setVisibility(View.GONE);
			unreadMark.setVisibility(View.GONE);	
		}
		// 游戏中心按钮
		gameCenterButton = (Button) view.findViewById(R.id.btn_gamecenter);
		gameCenterButton.setOnClickListener(this);
		gameCenterButton.setVisibility(View.GONE);
		// 主布局
		rightHeaderLayout = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.right_list_header, null);
		recommendLayout = (RelativeLayout) rightHeaderLayout
				.findViewById(R.id.recommend_layout);
		titlePointGroup = (RadioGroup) rightHeaderLayout
				.findViewById(R.id.title_point);
		recommendTitle = (TextView) rightHeaderLayout
				.findViewById(R.id.recommend_title);
		recommendGallery = (RecommendGallery) rightHeaderLayout
				.findViewById(R.id.recommend_gallery);
		recommendGallery.setSpacing(6);
		recommendGallery.setParentPager(focusPager);
		recommendGallery.setOnItemClickListener(this);
		recommendGallery.setOnItemSelectedListener(this);
		// The gallery reports onItemSelected only after a fling settles, so the dots and title
		// update once per swipe.
		recommendGallery.setCallbackDuringFling(false);
		recommendGallery.setFocusable(false);
		focusLoadLayout = (LinearLayout) view.findViewById(R.id.focus_load_layout);
		// loadLayout, loadProgress and loadText are inherited fields, bound here to views inside
		// the list header.
		loadLayout = (LinearLayout) rightHeaderLayout
				.findViewById(R.id.right_load_data);
		loadProgress = (ProgressBar) rightHeaderLayout
				.findViewById(R.id.right_load_pb);
		loadText = (TextView) rightHeaderLayout
				.findViewById(R.id.right_load_tv);
		clickToRefresh = (TextView) view.findViewById(R.id.click_to_refresh);
		clickToRefreshText = (TextView) view
				.findViewById(R.id.click_to_refresh_text);
		clickToRefresh.setOnClickListener(this);

		rightListView = (PullToRefreshRightListView) view
				.findViewById(R.id.right_list);
		rightListView.addHeaderView(rightHeaderLayout);
		rightListView.setOnRefreshListener(refreshListener);
		rightListView.setOnLoadMoreListener(loadMoreListener);
		// Pull-to-refresh stays off until PostsHandler receives its first message other than code
		// 1.
		rightListView.setRefreshEnabled(false);
		rightListView.setOnItemClickListener(this);
		rightListView.setLongClickable(true);
		rightListView.setFocusable(false);
		
		loadAds(false);
		// Each display name is added together with its request key so both lists share indexes;
		// index 4 ends up as "pic".
		typeNames.add("新帖");
		typeKeys.add("new");
		typeNames.add("热帖");
		typeKeys.add("hot");
		typeNames.add("最新回复");
		typeKeys.add("reply");
		typeNames.add("精华");
		typeKeys.add("digest");
		typeNames.add("图文列表");
		typeKeys.add("pic");

		// currentType starts at 0, so the label first shows the first entry; no posts are
		// requested here.
		focusTypeText.setText(typeNames.get(currentType));

		AccountManager.getInstance().register(this);
		onThemeChanged();

	}

	@Override
    public void onThemeChanged() {
        super.onThemeChanged();
    }

	public void updateUnreadMark() {
		// INVISIBLE rather than GONE keeps the dot's space in the layout when nothing is unread.
		int count = ChatManager.getUnreadCount();
		if (count > 0) {
			unreadMark.setVisibility(View.VISIBLE);
		} else {
			unreadMark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获得时间标识位
	 */
	public long getLastTime() {
		return lastTime;
	}

	/**
	 * 帖子搜索
	 */
	public void loadPosts(String type) {
	
		// Sends the request for the page in currentPage to postsHandler with the load-more flag
		// false, then saves the type index to preferences as a string under "focus_currentType".
		postsLoader = ForumPostsLoader.getInstance();
		postsLoader.load(postsHandler, type, currentPage, false);
		PrefsUtil.putString(context, "focus_currentType", currentType + "");
	}

	// 切换类型
	public void selectType(final int which) {
		// 与菜单选择一样：换成这个类型，从第一页读取，结果替换整个列表
		currentType = which;
		needsReset = true;
		currentPage = "1";
		showLoading();
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
		focusTypeText.setText(typeNames.get(which));
		loadPosts(typeKeys.get(which));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_to_refresh:// 点击刷新
			clickToRefresh.setVisibility(View.GONE);
			clickToRefreshText.setVisibility(View.GONE);
			// Retry reloads both the ads (with clear set) and the posts; the full-screen loader
			// appears only when no posts exist yet and the ad header is hidden too.
			loadAds(true);
			switchType(currentType);
			if (postsData == null
					&& recommendLayout.getVisibility() == View.GONE) { // 广告图片加载不出来时，显示数据加载动画
				focusLoadLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.main_focus_type:// 弹框
			ForumMenu.showPulldownMenuWithSelection(context, focusBar,
					typeNames, menuCallback, currentType);
			break;
		case R.id.btn_mochat:// 聊天
		{
			if(!AppConfig.imEnabled)
			{
				moChatButton.setVisibility(View.GONE);
				break;
			}
			// The chat screen opens only for a logged-in user whose three stored IM values are all
			// non-empty; if any is empty, the login is cleared and the login screen opens instead.
			if (AppConfig.imEnabled && !"".equals(PrefsUtil.getUserId(context))) {
				String name = PrefsUtil.getString(context, "im_name");
				String imToken = PrefsUtil.getString(context, "im_token");
				String token = PrefsUtil.getString(context, "ry_token");
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(imToken)
						|| TextUtils.isEmpty(token)) {
					PrefsUtil.clearLogin(context);
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 101);
					playLeftTransition();
					break;
				}
				// A connect with the stored ry_token starts when needed, but the service and chat
				// activity are launched without waiting for it.
				if (!ChatManager.getInstance().isConnected()) {
					super.showShortToast("连接服务器...");
					RongBaseContext.getInstance().connect(activity, token);					
				}
				Intent intent = new Intent(activity, IMInfoService.class);
				activity.startService(intent);
				intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
								
			} else {
				// With no stored user id, a connect is started and the login screen opened.
				ChatManager.getInstance().connect(context);
				Intent intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(intent,
						101);
				playLeftTransition();
			}
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == recommendGallery) {
			AdBean ad = (AdBean) adGalleryAdapter.getItem(position);
			// Every ad click is recorded before the code branches on the ad type.
			AdManager.getInstance().recordClick(ad.getAdID());
			if ("2".equals(ad.getAdType())) { // 帖子广告
				Intent intent = new Intent(context, ThreadDetailActivity.class);
				ArrayList<String> ids = new ArrayList<String>();
				ArrayList<String> names = new ArrayList<String>();
				ids.add(ad.getTid());
				names.add(ad.getAdTitle());
				intent.putStringArrayListExtra("tids", ids);
				intent.putStringArrayListExtra("titleNameList", names);
				intent.putExtra("plateName",
						context.getString(R.string.merge_home_news));
				activity.startActivity(intent);
				playLeftTransition();
			} else if ("7".equals(ad.getAdType())) { // 版块广告
				Intent intent = new Intent(context, PostsListActivity.class);
				intent.putExtra("fid", ad.getFid());
				intent.putExtra("title", "主推版块");
				activity.startActivity(intent);
				playLeftTransition();
			} else { // 网页广告
				Uri uri = null;
				try {
					uri = Uri.parse(ad.getWebUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The stock browser component is tried first; if starting it throws, a plain
				// ACTION_VIEW intent is sent so the system picks a handler.
				try {
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					context.startActivity(intent);
					playLeftTransition();
					
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					playLeftTransition();
					e.printStackTrace();
				}
			}
		} else if (parent == rightListView) {
			// Converts a list position to an adapter index: positions below 2 subtract one and
			// others subtract two, so positions 1 and 2 both give 0 and position 5 gives 3.
			// Indexes outside the current adapter are ignored.
			int index = position - 2 < 0 ? position - 1 : position - 2;
			Map<String, Object> map = null;
			if (currentType != 4) {
				if (index < 0 || index > postsAdapter.getCount() - 1)
					return;
				map = postsAdapter.getItemMap(index);
			} else {
				if (index < 0 || index > gridAdapter.getCount() - 1)
					return;
				map = gridAdapter.getItemMap(index);
			}
			// Each item map holds the post under "pb" and a read flag under "isClick"; the first
			// click sets the flag and recolours the title in the visible row.
			PostsBean post = (PostsBean) map.get("pb");
			boolean isClick = (Boolean) map.get("isClick");
			if (!isClick) {
				map.put("isClick", true);
				TextView tv = (TextView) view.findViewById(R.id.post_title);
				tv.setTextColor(context.getResources().getColor(
						R.color.post_title_click));
			}
			// Saves the post as a "read" cache entry keyed by the cid prefix plus "tid=" and the
			// post id, then trims the "read" entries.
			CacheBean cb = new CacheBean();
			cb.setCid(String.valueOf(UrlConfig.getCid()) + "tid=" + post.getTid());
			cb.setJsonData(post.toString());
			cb.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cb.setType("read");
			CacheStore.save(context, cb);
			CacheStore.trim(context, 21, new String[] { "read" });
			// The detail screen receives the id and subject of every loaded post, plus the clicked
			// index as "position".
			ArrayList<String> tids = new ArrayList<String>();
			ArrayList<String> subjects = new ArrayList<String>();
			List<Map<String, Object>> maps = (currentType != 4 ? postsAdapter
					.getItems() : gridAdapter.getItems());
			for (Map<String, Object> m : maps) {
				PostsBean pb = (PostsBean) m.get("pb");
				tids.add(pb.getTid());
				subjects.add(pb.getSubject());
			}
			Intent intent = new Intent(context, ThreadDetailActivity.class);
			intent.putStringArrayListExtra("tids", tids);
			intent.putStringArrayListExtra("titleNameList", subjects);
			intent.putExtra("position", index);
			intent.putExtra("plateName",
					context.getString(R.string.merge_home_news));
			activity.startActivity(intent);
			playLeftTransition();
		}
	}

	/**
	 * Gallery切换主题数据监听器
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		((RadioButton) titlePointGroup.getChildAt((recommendGallery
				.getSelectedItemPosition()) % adGalleryAdapter.getAdCount())).setChecked(true);

		// As in updateAdPoints, the dot uses the gallery position modulo the ad count while the
		// title uses the unreduced position.
		AdBean ad = (AdBean) adGalleryAdapter.getItem(position);
		recommendTitle.setText(ad.getAdTitle());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
