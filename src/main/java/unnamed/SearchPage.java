/*
 * Runs the post search screen. The constructor sets the layout and binds the title bar, keyword
 * field, pull-to-refresh result list, and the loading and empty views. searchKeyword fills the
 * field and starts a search, and three handlers apply the first-page, pull-to-refresh and
 * load-more replies back to the shared fields threadData, adapter, nowPage and resultList. Clicks
 * on the search icon, the load area or the empty hint search again with the trimmed field text,
 * and tapping a result opens that post's detail screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.PullToRefreshPostsListView;

public class SearchPage extends BasePage implements
        android.widget.AdapterView.OnItemClickListener {

    /** 搜索页面 */

    // 数据加载器
    SearchLoader searchLoader;
    PostsAdapter adapter;
    // 关键字
    String keyword;
    // 论坛数据
    MyThreadDataBean threadData = null;

    // 搜索结果显示
    PullToRefreshPostsListView resultList;

    private EditText keywordInput = null;

    /**
     * The last page number reported in a reply; the handlers update it after each non-empty
     * result.
     */
    String nowPage = "1";

    //搜索错误，是否显示
    private TextView emptyView;
    private TextView emptyTextView;

    Handler searchHandler = new SearchHandler(this);
    private PullToRefreshPostsListView.OnRefreshListener refreshListener = new SearchRefreshListener(this);

    Handler refreshHandler = new SearchRefreshHandler(this);

    private PullToRefreshPostsListView.OnLoadMoreListener loadMoreListener = new SearchLoadMoreListener(this);

    Handler loadMoreHandler = new SearchLoadMoreHandler(this);


    public SearchPage(Context context) {
        super.attach(context);

        // The layout is set first so that the lookups below find their views.
        activity.setContentView(R.layout.search_view);

        // title bar
        backButton = (ImageView) activity.findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);

        headerIcon = (ImageView) activity.findViewById(R.id.btn_right);
        headerIcon.setOnClickListener(this);

        keywordInput = (EditText) activity.findViewById(io.rong.app.R.id.title);

        resultList = (PullToRefreshPostsListView) activity.findViewById(R.id.search_listview);
        //listview自带点击事件

        resultList.setOnRefreshListener(refreshListener);
        resultList.setOnLoadMoreListener(loadMoreListener);
        resultList.setOnItemClickListener(this);

        overlayLayout = (LinearLayout) activity.findViewById(R.id.top_view);
        loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
        loadText = (TextView) activity.findViewById(R.id.load_tv);
        loadLayout.setOnClickListener(this);

        emptyView = (TextView) activity.findViewById(R.id.click_to_refresh);
        emptyTextView = (TextView) activity.findViewById(R.id.click_to_refresh_text);
        emptyView.setOnClickListener(this);

        titleBar = activity.findViewById(R.id.title_bar);

        // 注册到全局监听
        AccountManager.getInstance().register(this);

        // 加载主题
        onThemeChanged();
    }

    /**
     * 错误显示
     *
     * @param resourceId 提示文字的资源ID
     */
    void showError(int resourceId) {
        // Only the progress bar is hidden here; the empty view and its text show the message from
        // the string resource.
        loadProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(resourceId);
    }

    private void hideEmptyHint() {
        emptyView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
    }

    private void search() {
        // Blank or whitespace-only input gives a toast and sends no request.
        if ("".equals(keywordInput.getText().toString().trim())) {
            showShortToast(R.string.search_no_input);
        } else {
            hideEmptyHint();
            keyword = keywordInput.getText().toString().trim();
            // searchLoader is only created by searchKeyword, so that method must be called before
            // any other path reaches this request; each search asks for page "1".
            searchLoader.search(searchHandler, keyword, "1");
        }
    }

    final void showMessage(String message) {
        loadProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        // A null or empty message leaves the hint text blank.
        if (message != null && !"".equals(message)) {
            emptyTextView.setText(message);
        } else {
            emptyTextView.setText("");
        }
    }

    /**
     * 搜索关键字
     *
     * @param keyword 关键字
     */
    public void searchKeyword(String keyword) {
        // A new loader is made for every keyword search.
        searchLoader = new SearchLoader(context);
        keywordInput.setText(keyword);
        // Puts the cursor after the keyword; keyword must be non-null.
        keywordInput.setSelection(keyword.length());
        search();
    }

    /**
     * 处理触发事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_refresh:
                emptyView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.GONE);
                KeyboardUtil.hide(context, keywordInput);
                search();
                break;
            case R.id.btn_left:
                // The back button reports RESULT_OK to the caller before finishing.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                goBack();
                break;
            case R.id.load_layout:
                KeyboardUtil.hide(context, keywordInput);
                search();
                break;
            case R.id.btn_right:
                KeyboardUtil.hide(context, keywordInput);
                search();
                break;
        }
    }

    /**
     * 列表项事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //进入帖子详情
        PostsBean post = adapter.getPost(position - 1);
        // The post was read at position minus one, so row 3 maps to adapter post 2; its thread id,
        // subject and forum name are passed on.
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putExtra("tid", post.getTid());
        intent.putExtra("titleName", post.getSubject());
        intent.putExtra("plateName", post.getForumName());
        activity.startActivity(intent);
        playLeftTransition();
    }
}
