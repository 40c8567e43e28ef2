package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;

import java.util.List;

/**
 * Delivers the first load of the favourites page to owner's views. msg.what selects the outcome,
 * and codes not listed here are ignored.
 */
class FavListLoadHandler extends Handler {
    final FavThreadListFragment owner;

    FavListLoadHandler(FavThreadListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.loadProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.showStatusText(null);
                break;
            case 4:
                // This replaces any earlier data. The more handler later appends to this same
                // list, so a load or refresh must land before paging. getData() must not be null.
                owner.favData = (FavDataBean) msg.obj;
                List<FavsBean> favList = owner.favData.getData();
                if (favList.size() > 0) {
                    owner.adapter = new FavsAdapter(owner.context, favList);
                    owner.listView.setPostsAdapter(owner.adapter);
                    owner.loadProgress.setVisibility(View.GONE);
                } else {
                    // showStatusRes also hides the progress bar, so both branches end with it
                    // gone.
                    owner.showStatusRes(R.string.myfav_nothing);
                }
                break;
            case 5:
                owner.showStatusRes(R.string.no_net_and_check);
                break;
            case 6:
                owner.showStatusText(null);
                owner.showShortToast(R.string.load_data_error);
                break;
            case 7:
                owner.showStatusRes(R.string.myfav_nothing);
                break;
            case 8:
                String error = (String) msg.obj;
                owner.showStatusText(error);
                break;
            case 16:
                owner.showStatusText(null);
                owner.showShortToast(R.string.login_tip);
                break;
            default:
                break;
        }
    }
}
