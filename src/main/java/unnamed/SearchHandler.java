/*
 * Applies the first page of a search to the search page. It toggles the loading state, and when
 * posts come back it installs a new adapter and shows the result list. Otherwise it hides the list
 * and shows a no-result or server message in the page's empty view. The refresh handler also sends
 * its empty-result code 8 here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class SearchHandler extends Handler {
    final SearchPage owner;

    SearchHandler(SearchPage searchPage) {
        owner = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 正在加载
                owner.showLoading();
                break;
            case 2: {
                owner.hideLoading();
                owner.showError(R.string.search_no_result);
            }
            break;
            case 4: {
                // threadData is replaced before the emptiness check, so the load-more handler
                // appends to this result.
                owner.threadData = (MyThreadDataBean) msg.obj;
                List<PostsBean> beans = owner.threadData.getData();
                if (beans != null && beans.size() > 0) {
                    owner.hideLoading();
                    owner.nowPage = owner.threadData.getNowPage();
                    // A new adapter is built for each search, which drops any pages loaded for an
                    // earlier keyword.
                    owner.adapter = new PostsAdapter(owner.context, beans);
                    owner.resultList.setPostsAdapter(owner.adapter);
                    owner.resultList.setVisibility(View.VISIBLE);

                } else {
                    // With no posts, the request is re-sent to this handler as code 8, which hides
                    // the list and shows the no-result hint.
                    owner.searchHandler.sendEmptyMessage(8);
                }
            }
            break;
            case 5: {
                owner.hideLoading();
                owner.showError(R.string.search_no_result);
                owner.threadData = null;
            }
            break;
            case 6: {
                owner.hideLoading();
                owner.resultList.setVisibility(View.GONE);
                owner.showError(R.string.search_no_result);
            }
            break;
            case 7: {
                // 加载错误
                owner.hideLoading();
                owner.resultList.setVisibility(View.GONE);
                // Code 7 carries the error text in msg.obj; showMessage blanks the hint if that
                // text is null or empty.
                String errorMsg = (String) msg.obj;
                owner.showMessage(errorMsg);
            }
            break;
            case 8:
                owner.hideLoading();
                owner.resultList.setVisibility(View.GONE);
                owner.showError(R.string.search_no_result);
                break;
        }
    }
}
