/*
 * Applies the RSS list loader's replies to the list page. It shows or hides loading, and on
 * success it replaces the page's list and the adapter's items. On error or empty data it shows the
 * refresh prompt, but only while no items are displayed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.List;

class RssListHandler extends Handler {
    final RssListPage owner;

    RssListHandler(RssListPage rssListPage) {
        owner = rssListPage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 正在加载
                owner.showLoading();
                break;
            case 2:
                // 加载错误
                owner.hideLoading();
                // If items are already listed, an error leaves them shown and no prompt appears.
                if (owner.rssList.size() < 1) {
                    owner.refreshView.setVisibility(View.VISIBLE);
                    owner.refreshTextView.setVisibility(View.VISIBLE);
                    owner.refreshTextView.setText(R.string.load_error_tv);
                }
                break;
            case 4:
                // 加载数据结束
                owner.hideLoading();
                // 加载新数据
                owner.rssList = (List) msg.obj;
                // The page's rssList is replaced by the loaded list, so later clicks and read
                // marking index into it.
                owner.adapter.setItems(owner.rssList);
                break;
            case 5:
                // 数据为空
                owner.hideLoading();
                if (owner.rssList.size() < 1) {
                    owner.refreshView.setVisibility(View.VISIBLE);
                    owner.refreshTextView.setVisibility(View.VISIBLE);
                    owner.refreshTextView.setText(R.string.load_empty_data);
                }
                break;
        }
    }
}
