/*
 * Applies the favorites list fetched by PostListPage.loadFavorites. Code 4 stores the FavDataBean
 * and lets updateCollectState match it against the current fid, while codes 7, 8 and 16 drop any
 * stored list and show the forum as not collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.FavDataBean;

class FavoriteHandler extends Handler {

    final PostListPage page;

    FavoriteHandler(PostListPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                page.favData = (FavDataBean) msg.obj;
                page.updateCollectState();
                break;
            case 16:
            case 8:
                page.favData = null;
                page.isCollected = false;
                page.collectButton.setImageResource(R.drawable.bar_ic_collect);
                break;
            case 7:
                page.favData = null;
                page.isCollected = false;
                page.collectButton.setImageResource(R.drawable.bar_ic_collect);
                break;
            default:
                break;
        }
    }

}
