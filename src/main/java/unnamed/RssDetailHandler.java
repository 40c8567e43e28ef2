/*
 * Receives the RSS detail loader's messages and turns them into view changes on the detail page: a
 * loading state, an error prompt or toast, or the loaded article, which is also recorded as read.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.RSSDetailBean;

class RssDetailHandler extends Handler {
    final RssDetailPage owner;

    RssDetailHandler(RssDetailPage rssDetailPage) {
        owner = rssDetailPage;
    }

    @Override
    public void handleMessage(Message msg) {
        // 只处理当前RSS的结果
        if (msg.arg1 == Integer.valueOf(owner.itemId)) {
            switch (msg.what) {
                case 1:
                    // 正在加载
                    owner.showLoading();
                    break;
                case 2:
                    // 加载错误
                    owner.hideLoading();
                    // A hidden WebView means no article is on screen yet, so the full refresh
                    // prompt is shown; otherwise the shown article stays and only a toast appears.
                    if (owner.webView.getVisibility() == View.GONE) {
                        owner.refreshView.setVisibility(View.VISIBLE);
                        owner.refreshTextView.setVisibility(View.VISIBLE);
                        owner.refreshTextView.setText(R.string.load_error_tv);
                    } else {
                        owner.showShortToast(R.string.no_net_and_check);
                    }
                    break;
                case 4:
                    // 加载数据结束
                    owner.hideLoading();

                    owner.markRead();

                    // 加载新数据
                    owner.detail = (RSSDetailBean) msg.obj;
                    // 显示详情
                    owner.loadDetailContent();

                    owner.contentLayout.setVisibility(View.VISIBLE);
                    owner.sourceView.setVisibility(View.VISIBLE);
                    owner.webView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
