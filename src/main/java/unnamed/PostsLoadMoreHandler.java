/*
 * Applies a load-more response by appending posts to the panel's existing threadData. Every
 * handled code ends by resetting the list footer so load-more can be triggered again, and failures
 * appear only as toasts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class PostsLoadMoreHandler extends Handler {
	final MyPostsPanel panel;

	PostsLoadMoreHandler(MyPostsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			panel.showShortToast(R.string.load_data_error);
			panel.listView.resetLoadMoreFooter();
			break;
		case 4:
			MyThreadDataBean tData = (MyThreadDataBean) msg.obj;
			List<PostsBean> addList = tData.getData();
			// nowPage moves only with a non-empty page. With nowPage "3", a request for "4" that
			// returns nothing keeps "3", so the next load-more asks for "4" again.
			if(addList.size() > 0){
				panel.nowPage = tData.getPageInfo().getNowPage();
				// The whole grown list is handed back to the adapter.
				panel.threadData.getData().addAll(addList);
				panel.adapter.setPosts(panel.threadData.getData());				
			} else {
				panel.showShortToast(R.string.mypos_nothing);
			}
			panel.listView.resetLoadMoreFooter();
			break;
		case 5:
			panel.showShortToast(R.string.no_net_and_check);
			panel.listView.resetLoadMoreFooter();
			break;
		case 6:
			String text = (String) msg.obj;
			panel.showShortToast(text);
			panel.listView.resetLoadMoreFooter();
			break;
		case 7:
			panel.showShortToast(R.string.no_post_threads_yet);
			panel.listView.resetLoadMoreFooter();
			break;
		case 16:
			panel.showShortToast(R.string.login_tip);
			panel.listView.resetLoadMoreFooter();
			break;
		default:
			break;
		}
	}

}
