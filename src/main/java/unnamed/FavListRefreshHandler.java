package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;

import java.util.List;

/**
 * Handles a pull-to-refresh reply. Every branch ends the refresh so the header closes, even when
 * the request fails.
 */
class FavListRefreshHandler extends Handler {
    final FavThreadListFragment owner;

    FavListRefreshHandler(FavThreadListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.showShortToast(R.string.load_data_error);
                owner.listView.onRefreshComplete();
                break;
            case 4:
                // Refresh discards any appended pages. favData becomes just the returned page, and
                // pageIndex stays at "1" as the refresh listener set it.
                owner.favData = (FavDataBean) msg.obj;
                List<FavsBean> favList = owner.favData.getData();
                if (favList.size() > 0) {
                    // A fresh adapter is built rather than reusing the old one, so rows from
                    // earlier load-more pages drop out.
                    owner.adapter = new FavsAdapter(owner.context, favList);
                    owner.listView.setPostsAdapter(owner.adapter);
                } else {
                    // 服务器上已没有收藏：列表跟着清空
                    if (owner.adapter != null) owner.adapter.setFavs(favList);
                    owner.showShortToast(R.string.myfav_nothing);
                }
                owner.listView.onRefreshComplete();
                break;
            case 5:
                owner.showShortToast(R.string.no_net_and_check);
                owner.listView.onRefreshComplete();
                break;
            case 6:
                owner.showShortToast(R.string.load_data_error);
                owner.listView.onRefreshComplete();
                break;
            case 7:
                owner.showShortToast(R.string.myfav_nothing);
                owner.listView.onRefreshComplete();
                break;
            case 8:
                String error = (String) msg.obj;
                owner.showShortToast(error);
                owner.listView.onRefreshComplete();
                break;
            case 16:
                owner.showShortToast(R.string.login_tip);
                owner.listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
