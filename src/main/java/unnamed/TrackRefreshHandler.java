/*
 * Handles pull-to-refresh results for MyTracksPanel. A List in a code 4 message replaces the
 * adapter, while codes 2 and 6 toast an error or no-data message. Every handled code ends the
 * refresh with onRefreshComplete.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.List;

class TrackRefreshHandler extends Handler {
	final MyTracksPanel panel;

	TrackRefreshHandler(MyTracksPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载成功
		case 4:
			List posts = (List) msg.obj;
			// A null list skips the adapter swap but still completes the refresh below.
			if (posts != null) {
				panel.loadProgress.setVisibility(View.GONE);
				panel.adapter = new PostsAdapter(panel.context, posts);
				panel.listView.setPostsAdapter(panel.adapter);
			}
			panel.listView.onRefreshComplete();
			break;
		// 加载出错
		case 2:
			// Unlike the first-page handler, errors here are toasts and leave the current list in
			// place.
			panel.showShortToast(R.string.load_data_error);
			panel.listView.onRefreshComplete();
			break;
		// 没有数据
		case 6:
			panel.listView.onRefreshComplete();
			panel.showShortToast(R.string.mytrack_nothing);
			break;
		default:
			break;
		}
	}
}
