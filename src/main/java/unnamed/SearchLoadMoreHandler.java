/*
 * Applies next-page search results to the search page. Every case first resets the list's
 * load-more footer. A non-empty page is appended to the posts already in threadData, while
 * failures or empty pages only raise a toast, so the results on screen stay.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

/**
 * 加载更多
 */
class SearchLoadMoreHandler extends Handler {
    final SearchPage owner;

    SearchLoadMoreHandler(SearchPage searchPage) {
        owner = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 2 only resets the footer and shows no message.
            case 2:
                // 加载错误
                owner.resultList.resetLoadMoreFooter();
                break;
            case 4: {
                // 加载数据结束
                owner.resultList.resetLoadMoreFooter();
                // 加载新数据
                MyThreadDataBean newData = (MyThreadDataBean) msg.obj;
                // The new posts are appended to the existing threadData list, and the whole list
                // is handed back to the adapter; nowPage takes the page number given in the reply.
                List<PostsBean> beans = newData.getData();
                if (beans != null && beans.size() > 0) {
                    owner.nowPage = newData.getNowPage();
                    owner.threadData.getData().addAll(newData.getData());
                    owner.adapter.setPosts(owner.threadData.getData());
                } else {
                    // An empty extra page goes to this handler's code 8: a toast, while the pages
                    // already loaded stay shown.
                    owner.loadMoreHandler.sendEmptyMessage(8);
                }
            }
            break;
            case 5:
                owner.resultList.resetLoadMoreFooter();
                // 没有刷新出新数据
                owner.showShortToast(R.string.search_no_result);
                owner.threadData = null;
                break;
            case 6:
                // 加载错误
                owner.resultList.resetLoadMoreFooter();
                // 没有刷新出新数据
                owner.showShortToast(R.string.search_no_result);
                break;
            case 7: {
                // 加载错误
                owner.resultList.resetLoadMoreFooter();
                // 没有刷新出新数据
                String errorMsg = (String) msg.obj;
                // Code 7 shows the server's error text from msg.obj as a toast.
                owner.showShortToast(errorMsg);
            }
            break;
            case 8:
                owner.resultList.resetLoadMoreFooter();
                owner.showShortToast(R.string.search_no_result);
                break;
        }
    }
}
