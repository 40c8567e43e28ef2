package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.List;

/**
 * Pull-to-refresh counterpart: every handled code ends the refresh, and failures show a toast
 * instead of replacing the list.
 */
class TrackLoadHandler extends Handler {
	final MyTracksPanel fragment;

	TrackLoadHandler(MyTracksPanel fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载成功
		case 4:
			List posts = (List) msg.obj;
			if (posts != null) {
				fragment.loadProgress.setVisibility(View.GONE);
				fragment.adapter = new PostsAdapter(fragment.context, posts);
				fragment.listView.setPostsAdapter(fragment.adapter);
			}
			// Called even when posts is null, so the refresh indicator stops either way.
			fragment.listView.onRefreshComplete();
			break;
		// 加载出错
		case 2:
			fragment.showShortToast(R.string.load_data_error);
			fragment.listView.onRefreshComplete();
			break;
		// 没有数据
		case 6:
			fragment.listView.onRefreshComplete();
			fragment.showShortToast(R.string.mytrack_nothing);
			break;
		default:
			break;
		}
	}
}
