/*
 * Lists an RSS feed's items for one plate. The constructor stores the feed id, title and plate id;
 * initViews builds the screen and starts the first load; RssListHandler writes the result into
 * rssList and the adapter. Tapping an item records it as read in CacheStore under plate id plus
 * item id, then opens the detail screen with every item id so the detail side can step through the
 * list. markReadState reapplies those records to the loaded items.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.RSSListBean;
import com.torvivex.client.view.TorvivexListView;

import java.util.ArrayList;
import java.util.List;

public class RssListPage extends BasePage implements AdapterView.OnItemClickListener {
    /** rss列表页面 */

    TorvivexListView listView;
    // 数据加载器
    RssLoader loader = null;
    // 适配器
    RssListAdapter adapter = null;
    // RSS ID
    String rssId = null;
    private String title = null;
    // 板块ID
    String plateId = null;
    // 数据源
    List<RSSListBean> rssList = new ArrayList<RSSListBean>();

    Handler loadHandler = new RssListHandler(this);
    Handler refreshHandler = new RssListRefreshHandler(this);

    TextView refreshView;
    TextView refreshTextView;

    public RssListPage(Context context, String rssId, String title, String plateId) {
        super.attach(context);
        this.rssId = rssId;
        this.title = title;
        this.plateId = plateId;
    }

    public void initViews() {

        // initViews must run after construction and before any click, since it sets the layout and
        // creates the loader and adapter used elsewhere.
        activity.setContentView(R.layout.rss_list);

        titleBar = activity.findViewById(R.id.rss_simple_title);
        backButton = (ImageView) activity.findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleText.setText(title);

        loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
        loadText = (TextView) activity.findViewById(R.id.load_tv);
        refreshView = (TextView) activity.findViewById(R.id.click_to_refresh);
        refreshTextView = (TextView) activity.findViewById(R.id.click_to_refresh_text);
        refreshView.setOnClickListener(this);

        // RSS列表
        listView = (TorvivexListView) activity.findViewById(R.id.rss_list_view);
        // refreshListener is a field initialised when the page is built, so it is already set
        // here.
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(this);

        onThemeChanged();

        // The adapter starts on the same empty rssList; the handler later swaps in the loaded
        // list.
        adapter = new RssListAdapter(context, rssList, listView);
        listView.setAdapter(adapter);

        loader = new RssLoader(context);
        loader.loadList(loadHandler, rssId, plateId);
    }

    /**
     * 标记阅读状态
     */
    public void markReadState() {
        if (rssList != null) {
            List<RSSListBean> beans = rssList;

            for (RSSListBean bean : beans) {
                // A cached record under plate id plus item id means read; for example, plate "7"
                // and item "42" look up "742".
                if (CacheStore.find(context, plateId + bean.getId()) != null) {
                    bean.setIsRead(true);
                } else {
                    bean.setIsRead(false);
                }
            }

            adapter.setItems(beans);
        }
    }

    /**
     * 列表监听
     */
    private TorvivexListView.RefreshListener refreshListener = new RssListRefreshListener(this);

    /**
     * 事件监听器
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.click_to_refresh:
                // Retries only once the loader exists and the list is still empty, so a list
                // already on screen is not fetched again.
                if (loader != null && rssList.size() < 1) {
                    loader.loadList(loadHandler, rssId, plateId);
                    refreshView.setVisibility(View.GONE);
                    refreshTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 单击RSS项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入RssDetailActivity
        RSSListBean bean = rssList.get(position - 1);
        // Unread titles are recoloured straight away, since the adapter is not refreshed here. The
        // item was read at position minus one, so row 3 maps to index 2.
        if (!bean.getIsRead()) {
            TextView textView = (TextView) view.findViewById(io.rong.app.R.id.title);
            textView.setTextColor(context.getResources().getColor(
                    R.color.post_title_click));
        }

        // 把未读RSS标记为已读
        CacheBean cacheBean = new CacheBean();
        // Uses the same read record format as the detail page, so markReadState will find it.
        cacheBean.setCid(plateId + bean.getId());
        cacheBean.setJsonData("");
        cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
        cacheBean.setType("read_rss");
        CacheStore.save(context, cacheBean);

        // Every item id is passed in list order so the detail screen can move between items; "id"
        // is the tapped index within this list.
        ArrayList<String> idsList = new ArrayList<String>();
        int size = rssList.size();
        for (int i = 0; i < size; i++) {
            idsList.add(rssList.get(i).getId());
        }

        Intent intent = new Intent(context, RSSDetailActivity.class);
        intent.putExtra("id", position - 1);
        intent.putExtra("title", this.title);
        intent.putExtra("mark", plateId);
        intent.putStringArrayListExtra("idsList", idsList);
        context.startActivity(intent);
        playLeftTransition();
    }
}
