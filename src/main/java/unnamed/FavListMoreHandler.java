package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;

import java.util.List;

/**
 * Handles a load-more reply. Every branch resets the footer so another page can be requested; a
 * branch that skipped it would leave paging stuck.
 */
class FavListMoreHandler extends Handler {
final FavThreadListFragment owner;

FavListMoreHandler(FavThreadListFragment fragment) {
    owner = fragment;
}

@Override
public void handleMessage(Message msg) {
    switch (msg.what) {
        case 2:
            owner.showShortToast(R.string.load_data_error);
            owner.listView.resetLoadMoreFooter();
            break;
        case 4:
            FavDataBean fav = (FavDataBean) msg.obj;
            List<FavsBean> favs = fav.getData();
            if (favs.size() > 0) {
                // The page index moves only on a non-empty page and takes the server's page
                // number, which load more later parses as an int.
                owner.pageIndex = fav.getPageInfo().getNowPage();
                // Needs favData and adapter from an earlier load or refresh. New rows are appended
                // to that list, and the adapter is pointed at it again.
                owner.favData.getData().addAll(favs);
                owner.adapter.setFavs(owner.favData.getData());
            } else {
                owner.showShortToast(R.string.myfav_nothing);
            }
            owner.listView.resetLoadMoreFooter();
            break;
        case 5:
            owner.showShortToast(R.string.no_net_and_check);
            owner.listView.resetLoadMoreFooter();
            break;
        case 6:
            owner.showShortToast(R.string.load_data_error);
            owner.listView.resetLoadMoreFooter();
            break;
        case 7:
            owner.showShortToast(R.string.myfav_nothing);
            owner.listView.resetLoadMoreFooter();
            break;
        case 8:
            String error = (String) msg.obj;
            owner.showShortToast(error);
            owner.listView.resetLoadMoreFooter();
            break;
        case 16:
            owner.showShortToast(R.string.login_tip);
            owner.listView.resetLoadMoreFooter();
            break;
        default:
            break;
    }
}
}
