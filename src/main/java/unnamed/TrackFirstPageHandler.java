/*
 * Handles the first load of the MyTracksPanel post list. Code 1 shows the load spinner; 4 builds a
 * PostsAdapter from the List in obj and sets it on the list view; 2 shows a generic error and 6
 * the no-tracks message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.List;

class TrackFirstPageHandler extends Handler {
	final MyTracksPanel panel;

	TrackFirstPageHandler(MyTracksPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			panel.loadProgress.setVisibility(View.VISIBLE);
			break;
		// 加载成功
		case 4:
			List posts = (List) msg.obj;
			// A null list leaves the spinner visible and the list view unchanged.
			if (posts != null) {
				panel.loadProgress.setVisibility(View.GONE);
				panel.adapter = new PostsAdapter(panel.context, posts);
				panel.listView.setPostsAdapter(panel.adapter);
			}
			break;
		// 加载失败
		case 2:
			panel.showErrorText(null);
			break;
		// 没有数据
		case 6:
			panel.showErrorRes(R.string.mytrack_nothing);
			break;
		default:
			break;
		}
	}
}
