/*
 * Applies a pull-refresh response for MyPostsPanel: a non-empty page gets a new PostsAdapter, and
 * every other outcome gets a toast. Each handled code closes the list's refresh indicator with
 * onRefreshComplete, whatever the result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class PostsRefreshHandler extends Handler {
	final MyPostsPanel panel;

	PostsRefreshHandler(MyPostsPanel panel) {
		this.panel = panel;
	}

	@Override
    public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 2:
    		panel.showShortToast(R.string.load_data_error);
    		panel.listView.onRefreshComplete();
    		break;
    	case 4:
    		// The new bean is held in a local first, so panel state is untouched until the size
    		// check passes.
    		MyThreadDataBean refreshed = (MyThreadDataBean) msg.obj;
    		List<PostsBean> posts=refreshed.getData();
    		// nowPage and threadData are replaced only by a page with posts, so an empty page
    		// leaves them with the list on screen.
    		if(posts.size() > 0){
				panel.threadData = refreshed;
				panel.nowPage = refreshed.getNowPage();
				// The progress bar is hidden only on this path; failures leave it as it was.
				panel.loadProgress.setVisibility(View.GONE);
				panel.adapter=new PostsAdapter(panel.context,posts);
				panel.listView.setPostsAdapter(panel.adapter);
			} else {
				panel.showShortToast(R.string.mypos_nothing);
			}
    		panel.listView.onRefreshComplete();
    		break;
    	case 5:
    		panel.showShortToast(R.string.no_net_and_check);
    		panel.listView.onRefreshComplete();
    		break;
    	case 6:
    		String text=(String) msg.obj;
    		panel.showShortToast(text);
    		panel.listView.onRefreshComplete();
    		break;
    	case 7:
    		panel.showShortToast(R.string.no_post_threads_yet);
			panel.listView.onRefreshComplete();
    		break;
    	case 16:
    		panel.showShortToast(R.string.login_tip);
    		panel.listView.onRefreshComplete();
    		break;
    	default:break;
    	}
    }
	
}
