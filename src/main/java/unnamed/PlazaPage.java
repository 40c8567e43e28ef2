/*
 * Wires the plaza screen's load prompt and resource list out of a container view. It fetches data
 * through a loader, built once, whose results go to a handler bound to this page. init must run
 * before loadData, since it supplies the context and the views. Tapping the load prompt starts a
 * fetch and shows the loading state before the base page handles the click.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.view.ResListView;

public class PlazaPage extends BasePage {

    /** 广场页面 */

    // 数据适配者
    ResourceListAdapter plazaAdapter = null;

    // 数据加载器
    ResourceListLoader loader = null;

    // 资源列表
    ResListView listView = null;

    ViewGroup container = null;

    // Layout加载类主动请求数据时的Handler
    Handler loadHandler = new PlazaLoadHandler(this);

    /**
     * 初始化
     */
    public void init(Context context, ViewGroup container) {

        super.attach(context);

        this.container = container;

        loadLayout = (LinearLayout) container.findViewById(R.id.plaza_load_data_view);
        loadProgress = (ProgressBar) container.findViewById(R.id.plaza_load_data_progressBar);
        loadText = (TextView) container.findViewById(R.id.plaza_load_data_textView);
        loadLayout.setOnClickListener(this);

        listView = (ResListView) container.findViewById(R.id.community_res_reslistview);
    }

    /**
     * 加载数据
     */
    public void loadData() {

        // The loader is built once and reused, so repeated taps on the load prompt send new
        // requests through the same loader.
        if (loader == null) {
            loader = new ResourceListLoader(context);
        }

        loader.load(loadHandler, true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.plaza_load_data_view:
                this.loadData();
                this.showLoading();
                break;
        }
        super.onClick(v);
    }

}
