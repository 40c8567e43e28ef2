package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;

/**
 * Lists the user's favourite threads. Call init before any fetch, because the three handlers write
 * straight into the views and fields set there.
 */
public class FavThreadListFragment extends BasePage implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView refreshHint;
    private TextView refreshText;

    MyInfoListView listView;
    FavDataBean favData;
    FavsAdapter adapter;
    /**
     * Holds the last page loaded as a decimal string. Load more parses it, so it must stay
     * numeric.
     */
    String pageIndex = "1";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The whole list is sent, with tids and subjects in the same order, so the detail screen
        // can move across favourites.
        ArrayList<String> tids = new ArrayList<String>();
        ArrayList<String> subjects = new ArrayList<String>();
        for (FavsBean fav : adapter.getFavs()) {
            tids.add(fav.getTid());
            subjects.add(fav.getSubject());
        }

        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putStringArrayListExtra("tids", tids);
        intent.putStringArrayListExtra("titleNameList", subjects);
        // List positions run one ahead of adapter indices, so tapping position 1 opens index 0.
        intent.putExtra("position", position - 1);
        intent.putExtra("plateName",
                context.getResources().getString(R.string.menu_3));
        context.startActivity(intent);
        playLeftTransition();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        final FavsBean fav = adapter.getFav(position - 1);
        ArrayList<FavsBean> list = new ArrayList<FavsBean>();
        list.add(fav);
        new FavoriteFetcher(context);
        return true;
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this object, so construct
     * it on the UI thread.
     */
    public Handler loadHandler = new FavListLoadHandler(this);
    private MyInfoListView.OnRefreshListener pullRefreshListener = new MyInfoListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = "1";
            refreshFavs(refreshHandler);
        }
    };
    public Handler refreshHandler = new FavListRefreshHandler(this);

    private MyInfoListView.OnLoadMoreListener loadMoreListener = new MyInfoListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            String page = pageIndex;
            // The bumped value is read into the request at call time. With pageIndex "2", page "3"
            // is requested and "2" is put back at once.
            pageIndex = String.valueOf(Integer.parseInt(pageIndex) + 1);
            refreshFavs(loadMoreHandler);
            // 页码只在加载到下一页时由 FavListMoreHandler 按回应移动，失败时下次仍请求这一页
            pageIndex = page;
        }
    };
    public Handler loadMoreHandler = new FavListMoreHandler(this);

    private void hideRefreshHint() {
        refreshHint.setVisibility(View.GONE);
        refreshText.setVisibility(View.GONE);
    }

    void showStatusText(String status) {
        loadProgress.setVisibility(View.GONE);
        refreshHint.setVisibility(View.VISIBLE);
        refreshText.setVisibility(View.VISIBLE);
        // Null and empty both clear the text, leaving only the retry hint.
        if (status != null && !"".equals(status)) {
            refreshText.setText(status);
        } else {
            refreshText.setText("");
        }
    }

    void showStatusRes(int status) {
        loadProgress.setVisibility(View.GONE);
        refreshHint.setVisibility(View.VISIBLE);
        refreshText.setVisibility(View.VISIBLE);
        refreshText.setText(status);
    }

    public void init(Context context, RelativeLayout view) {
        super.attach(context);
        loadProgress = (ProgressBar) view.findViewById(R.id.load_pb);
        refreshHint = (TextView) view.findViewById(R.id.click_to_refresh);
        refreshText = (TextView) view
                .findViewById(R.id.click_to_refresh_text);
        refreshHint.setOnClickListener(this);
        listView = (MyInfoListView) view.findViewById(R.id.myinfo_list);
        // 设置监听器
        listView.setOnRefreshListener(pullRefreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemClickListener(this);

        ThemeManager.getInstance(this.context).register(this);
        // Applies the current theme straight away, not only on the next change.
        onThemeChanged();
    }

    public void refreshFavs(Handler handler) {
        new FavoriteFetcher(context).fetchFavs(handler, pageIndex,
                UrlConfig.getUrl("myFavThreadPath"));
    }

    /**
     * Uses whatever pageIndex holds, and it is not reset to "1" here.
     */
    public void refreshFavs() {
        new FavoriteFetcher(context).fetchFavs(loadHandler, pageIndex,
                UrlConfig.getUrl("myFavThreadPath"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.click_to_refresh:
                hideRefreshHint();
                // The hint is hidden first; a failed load shows it again through loadHandler.
                refreshFavs();
                break;

            default:
                break;
        }
    }
}
