/*
 * Drives a forum's post list screen: initView binds the layout and listeners, and loadPosts asks
 * PostsLoader for a page, handing it postsHandler. The handlers created here read and write this
 * object's package-visible fields. The first successful top-level load is kept in cachedPostsData,
 * with its title kept as plateName, so returning to the root list from a sub-forum or theme filter
 * replays it as a code-4 message without a new request. A separate favorites path keeps
 * isCollected and favId in step with the collect button through CollectHandler and
 * FavoriteHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.PlateSubActivity;
import com.torvivex.client.activity.PlateThemeActivity;
import com.torvivex.client.activity.PostMsgActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.bean.ThreadType;
import com.torvivex.client.view.PullToRefreshPostsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:主帖子列表具体的实现类</p>
 */
public class PostListPage extends BasePage implements OnItemClickListener {

    // 帖子列表
    PullToRefreshPostsListView postsListView;
    /**
     * Shown together with clickToRefreshText when a load fails while no posts are held; what a tap
     * does depends on loadState.
     */
    TextView clickToRefresh;
    TextView clickToRefreshText;
    PostsListAdapter adapter;
    PostsLoader loader;
    List<?> subForumList;
    List<ThreadType> threadTypes;
    /**
     * Tap action for clickToRefresh: 0 reloads if postsData is still null, 1 goes back, and any
     * other value (the handlers use 2) opens login. It is set only by failures that happen while
     * no posts are held.
     */
    int loadState = 0;
    /**
     * Latest successful list, from a full load or a refresh; the failure handlers test it for null
     * to choose between the full-screen hint and a toast.
     */
    PostsDataBean postsData = null;
    /**
     * First top-level result, replayed by reloadForumList and by a picker result carrying
     * "tolist".
     */
    PostsDataBean cachedPostsData = null;
    /**
     * Stays true until a full load succeeds; while true, writing, collecting and switching tabs
     * only show a toast.
     */
    boolean dataMissing = true;
    private View listTitleBar;
    private LayoutInflater inflater;
    /**
     * plateName is the root forum title captured with cachedPostsData, while title follows
     * whichever sub-forum or theme is listed.
     */
    String title = null,
            plateName = null;
    /**
     * page holds the page number as a string and is reset to "1" for each new list; fid is the
     * forum being listed and may differ from initialFid after a sub-forum pick.
     */
    String page, fid;
    /**
     * True until the first successful load, so only that load fills cachedPostsData and plateName;
     * reloadForumList sets it again when there is no cache.
     */
    boolean topLevel = true;

    /**
     * Theme filter passed to the loader; the root list uses an empty string, and it starts as
     * null.
     */
    String typeId = null;
    private boolean showingRootList = true;

    /**
     * Pulldown menu entries, in the order TabSwitchListener switches on: 0 list, 1 sub-forums, 2
     * themes.
     */
    List<String> tabTitles = new ArrayList<String>();

    FavDataBean favData;

    // 收藏部分
    ImageView collectButton = null;
    /**
     * Page of the favorites list that loadFavorites requests.
     */
    private String favPage = "1";
    /**
     * True when the fetched favorites contain the current fid; decides whether the collect button
     * deletes or adds.
     */
    boolean isCollected = false;
    /**
     * Id of this forum's favorites entry, needed for deletion; it is set only when a match is
     * found in updateCollectState.
     */
    private String favId = "";

    /**
     * Forum id given to initView, restored whenever the screen returns to the root list or reloads
     * after login or posting.
     */
    private String initialFid = null;
    TextView listTitleText;

    // 程序初始化
    public void initView(Context context, String fid, String title) {
        // Must run before the other methods: it sets fid, initialFid and page and finds every view
        // that they and the handlers touch.
        this.attach(context);// 和模板绑定
        activity.setContentView(R.layout.posts_list_view);// 获取模板上的界面元素并初始化界面
        this.fid = fid;
        this.initialFid = fid;
        page = "1";
        this.title = title;

        inflater = LayoutInflater.from(this.context);

        // 主贴列表元素
        listTitleBar = activity.findViewById(R.id.post_list_title_bar);
        listTitleBar.setOnClickListener(this);

        postsListView = (PullToRefreshPostsListView) activity
                .findViewById(R.id.posts_listview);
        postsListView.setOnRefreshListener(refreshListener);
        postsListView.setOnLoadMoreListener(loadMoreListener);
        postsListView.setOnPullListener(pullListener);
        postsListView.setOnItemClickListener(this);
        postsListView.setLongClickable(true);// 对长按的监听
        clickToRefresh = (TextView) activity
                .findViewById(R.id.click_to_refresh);
        clickToRefreshText = (TextView) activity
                .findViewById(R.id.click_to_refresh_text);
        clickToRefresh.setOnClickListener(this);
        // 菜单栏处理
        listTitleText = (TextView) activity.findViewById(R.id.post_list_title);
        listTitleText.setVisibility(View.VISIBLE);
        listTitleText.setText(title);
        listTitleText.setOnClickListener(this);

        collectButton = (ImageView) activity.findViewById(R.id.post_list_save);
        collectButton.setOnClickListener(this);
        collectButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);

        backButton = (ImageView) activity.findViewById(R.id.post_list_back);
        backButton.setVisibility(View.VISIBLE);
        headerIcon = (ImageView) activity
                .findViewById(R.id.post_list_write_post);
        backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        headerIcon.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        backButton.setOnClickListener(this);
        headerIcon.setOnClickListener(this);

        overlayLayout = (LinearLayout) activity.findViewById(R.id.top_view);

        // 初始化遮罩层
        loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
        loadText = (TextView) activity.findViewById(R.id.load_tv);
        loadLayout.setOnClickListener(this);
        this.hintText = (TextView) activity.findViewById(R.id.login_hint);
        hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        hintText.setOnClickListener(this);
        // The login hint starts hidden; handleActivityResult hides it again after a successful
        // login.
        hintText.setVisibility(View.GONE);

        // Three menu entries, indexed 0 to 2 by TabSwitchListener.
        tabTitles.add("帖子列表");
        tabTitles.add("子版块");
        tabTitles.add("主题分类");

        // Registers for theme changes, then calls onThemeChanged once so the initial state does
        // not wait for a change.
        ThemeManager.getInstance(this.context).register(this);
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
    }

    // 读取帖子的数据
    public void loadPosts() {
        // The shared loader is re-initialised with the current fid on each call, so a changed fid
        // takes effect; page and typeId are read at call time.
        loader = PostsLoader.getInstance();
        loader.init(context, fid);
        loader.load(postsHandler, page, typeId);
    }

    public void loadFavorites() {
        // A new fetcher is made per call, with favHandler receiving the result; CollectHandler
        // calls this after every message.
        FavoriteFetcher favoriteFetcher = new FavoriteFetcher(context);
        favoriteFetcher
                .fetchFavs(favHandler, favPage, UrlConfig.getUrl("myFavForumPath"));
    }

    // Handler的定义
    Handler postsHandler = new PostsLoadHandler(this);

    /**
     * refreshHandler applies pull-to-refresh results, resetting page to 1 but leaving threadTypes,
     * subForumList and cachedPostsData as they were.
     */
    Handler refreshHandler = new PostListRefreshHandler(this);

    public Handler favHandler = new FavoriteHandler(this);

    final void updateCollectState() {
        // With no list held nothing changes. Otherwise isCollected is cleared and the list is
        // scanned for an entry whose fid equals the current fid; the first match selects the icon,
        // stores its favid and stops the scan. With no match the icon keeps whatever was last set.
        if (this.favData != null) {
            this.isCollected = false;
            List<FavsBean> favList = this.favData.getData();
            for (int i = 0; i < favList.size(); ++i) {
                if (favList.get(i).getFid().equals(this.fid)) {
                    collectButton
                            .setImageResource(R.drawable.bar_ic_collect_sel);
                    favId = favList.get(i).getFavid();
                    this.isCollected = true;
                    break;
                }
            }
        }
    }

    final void openThemeList() {
        Intent intent = new Intent(context, PlateThemeActivity.class);
        Bundle b = new Bundle();

        // More than one thread type is needed, so a list of exactly one type only shows a toast.
        // The types travel as their toString text, and the pick comes back to handleActivityResult
        // under request code 204.
        if (threadTypes.size() > 1) {
            String themeString = threadTypes.toString();
            intent.putExtra("title", title);
            b.putString("plateTheme", themeString);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 204);
            playRightTransition();
        } else {
            showShortToast(R.string.no_plate_theme);
        }
    }

    final void openSubForumList() {
        Intent intent = new Intent(context, PlateSubActivity.class);
        Bundle b = new Bundle();

        // An empty sub-forum list only shows a toast; otherwise both the sub-forum and thread-type
        // lists are sent as text, so threadTypes must be loaded as well. The pick comes back under
        // request code 204.
        if (subForumList.size() < 1) {
            showShortToast(R.string.no_sub_forum_yet);
        } else {
            String subList = subForumList.toString();
            intent.putExtra("title", title);
            b.putString("themelist", threadTypes.toString());
            b.putString("plateSub", subList);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 204);
            playRightTransition();
        }
    }

    final void reloadForumList() {
        // With a cached first load, that data is replayed; without one, topLevel is set so the
        // next successful load becomes the cache, and the initial forum is reloaded from page 1
        // with no filter.
        showingRootList = true;
        if (cachedPostsData != null) {
            typeId = "";
            title = plateName;
            listTitleText.setText(title);
            fid = initialFid;
            page = "1";
            Message m = new Message();
            m.what = 4;
            m.obj = cachedPostsData;
            // Going through postsHandler rather than setting fields here lets the shared code-4
            // path reset page, threadTypes, subForumList and the adapter from the cached data.
            postsHandler.sendMessage(m);
            postsListView.onRefreshComplete();
        } else {
            topLevel = true;
            listTitleText.setText(plateName);
            fid = initialFid;
            typeId = "";
            page = "1";
            loader.init(context, initialFid);
            loader.load(postsHandler, page, typeId);
            postsListView.onRefreshComplete();
        }
    }

    /**
     * 结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        // Request codes used here: 201 login, 213 new post, 204 sub-forum or theme picker; results
        // other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 201) {// 成功登陆
            hintText.setVisibility(View.GONE);
            typeId = "";
            page = "1";
            fid = initialFid;
            // After login the initial forum is reloaded from page 1 with no filter.
            loadPosts();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 213) {// 发帖返回
            page = "1";
            fid = initialFid;
            // After posting, a pull refresh starts on page 1 of the initial forum; typeId is not
            // cleared.
            postsListView.startRefresh();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 204) {
            page = "1";
            // With "tolist" the picker asked for the root list, which is replayed from
            // cachedPostsData; data must not be null for any 204 result.
            if (data.getBooleanExtra("tolist", false)) {
                showingRootList = true;
                fid = initialFid;
                title = plateName;
                typeId = "";
                listTitleText.setText(title);
                Message m = new Message();
                m.what = 4;
                m.obj = cachedPostsData;
                postsHandler.sendMessage(m);
            } else {
                title = data.getStringExtra("title");
                String currentFid = data.getStringExtra("fid");
                // fid changes only for a real id; null, an empty string or the text "null" keep
                // the current fid, so a pick that carries only a typeid filters the forum already
                // shown.
                if (currentFid != null && !"".equals(currentFid)
                        && !"null".equals(currentFid)) {
                    fid = currentFid;
                }
                typeId = data.getStringExtra("typeid");

                showingRootList = false;
                listTitleText.setText(title);
                loadPosts();
                // The list stays hidden until PostsLoadHandler receives a non-empty result and
                // shows it; an empty result leaves it hidden and only shows a toast.
                postsListView.setVisibility(View.GONE);
            }
        }
    }

    Handler pageHandler = new PageLoadHandler(this);

    private PullToRefreshPostsListView.OnRefreshListener refreshListener = new PostsRefreshListener(this);

    private PullToRefreshPostsListView.OnLoadMoreListener loadMoreListener = new PostsLoadMoreListener(this);

    private PullToRefreshPostsListView.OnPullListener pullListener = new PostsPullListener(this);

    /**
     * Index of the current pulldown entry, passed to the menu as its selection.
     */
    int tabIndex = 0;

    ForumMenu.OnMenuSelectListener tabListener = new TabSwitchListener(this);

    /**
     * Passed to CollectManager in onClick as the target for add and delete outcomes.
     */
    private Handler collectHandler = new CollectHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_list_back:
                goBack();
                break;
            case R.id.post_list_write_post:// 写帖子
                // Writing is refused until a full load has succeeded.
                if (dataMissing) {
                    showLongToast(R.string.get_data_before);
                } else {
                    // An empty user id counts as logged out; the login result returns under 201.
                    if ("".equals(PrefsUtil.getUserId(context))) {
                        startLoginForResult(201);
                    } else {
                        Intent intent = new Intent(context,
                                PostMsgActivity.class);
                        intent.putExtra("path", title);
                        intent.putExtra("fid", fid);
                        intent.putExtra("typeid", "");
                        // Result code 213 brings the list back to page 1 through
                        // handleActivityResult.
                        activity.startActivityForResult(intent, 213);
                        playRightTransition();
                    }
                }
                break;
            case R.id.post_list_save:
                if (this.dataMissing) {
                    this.showLongToast(R.string.get_data_before);
                } else if ("".equals(PrefsUtil.getUserId(context))) {
                    this.showShortToast(R.string.login_tip);
                    this.startLoginForResult(201);
                } else {
                    // Deletes by favId when collected, otherwise adds by fid; collectHandler is
                    // given as the target in both cases.
                    if (this.isCollected) {
                        CollectManager collectManager = CollectManager.getInstance();
                        collectManager.init(this.context);
                        List<String> favIds = new ArrayList<String>();
                        favIds.add(this.favId);
                        collectManager.deleteFavorites(this.collectHandler, favIds);
                    } else {
                        CollectManager collectManager = CollectManager.getInstance();
                        collectManager.init(this.context);
                        collectManager.addFavorite(this.collectHandler, this.fid);
                    }
                }
                break;
            case R.id.click_to_refresh:
                this.clickToRefresh.setVisibility(View.GONE);
                this.clickToRefreshText.setVisibility(View.GONE);
                // With state 0 and posts already held, a tap only hides the hint.
                if (this.loadState == 0) {
                    if (this.postsData == null) {
                        // 如果之前没有数据
                        loadPosts();
                    }
                } else if (this.loadState == 1) {
                    goBack();
                } else {
                    // 登录状态
                    this.startLoginForResult(201);
                }
                break;
            case R.id.load_layout:// 加载数据
                // Tapping the loading overlay retries the load.
                loadPosts();
                break;
            case R.id.plate_forum_list:
                reloadForumList();
                break;
            case R.id.post_list_title:
                // Opens the three-entry menu anchored on the title bar, with the current tabIndex
                // preselected.
                ForumMenu.showPulldownMenuWithSelection(context, listTitleBar,
                        tabTitles, tabListener, tabIndex);
                break;
            case R.id.plate_sub:
                openSubForumList();
                break;
            case R.id.plate_theme_list:
                openThemeList();
                break;
            case R.id.login_hint:
                startLoginForResult(201);
                break;
        }
    }

    /**
     * 点击列表打开内容
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Adapter items are offset by one from list positions, e.g. position 1 reads item 0.
        Map<String, Object> item = adapter.getItemMap(position - 1);
        PostsBean pb = (PostsBean) item.get("pb");
        // Each item map must hold a PostsBean under "pb" and a Boolean under "isClick"; a missing
        // isClick fails on unboxing.
        boolean clicked = (Boolean) item.get("isClick");
        if (!clicked) {
            // Marks the item so later taps skip this branch, and tints the title of the row that
            // was tapped.
            item.put("isClick", true);
            TextView tv = (TextView) view.findViewById(R.id.post_title);
            tv.setTextColor(context.getResources().getColor(R.color.post_title_click));
        }
        // 首先在缓存里面存储内容
        CacheBean cacheBean = new CacheBean();
        // 存储的id
        cacheBean.setCid(UrlConfig.getBaseUrl() + "tid=" + pb.getTid());
        cacheBean.setJsonData(pb.toString());
        cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
        cacheBean.setType("read");// read 缓存
        CacheStore.save(context, cacheBean);
        // After every save, trim is called on the "read" cache type with the number 21.
        CacheStore.trim(context, 21, new String[]{"read"});
        // Collects every item's tid and subject in adapter order; the detail screen receives both
        // lists and the tapped item's index, e.g. tapping position 3 sends 2.
        ArrayList<String> tids = new ArrayList<String>();
        ArrayList<String> titleNameList = new ArrayList<String>();
        List<Map<String, Object>> items = adapter.getItems();
        for (Map<String, Object> m : items) {
            PostsBean b = (PostsBean) m.get("pb");
            tids.add(b.getTid());
            titleNameList.add(b.getSubject());
        }
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putStringArrayListExtra("tids", tids);
        intent.putStringArrayListExtra("titleNameList", titleNameList);
        intent.putExtra("position", position - 1);
        intent.putExtra("plateName", plateName);
        activity.startActivity(intent);
        playRightTransition();
    }

}
