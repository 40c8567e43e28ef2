/*
 * Applies the first-page response for MyPostsPanel. A non-empty page replaces threadData, nowPage
 * and the adapter, while every failure code ends in the inline error tip.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class PostsFirstPageHandler extends Handler {
	final MyPostsPanel panel;

	PostsFirstPageHandler(MyPostsPanel panel) {
		this.panel = panel;
	}

	@Override
    public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 1:
    		panel.loadProgress.setVisibility(View.VISIBLE);
    		break;
    	case 2:
    		// A null text leaves the tip blank.
    		panel.showErrorText(null);
    		break;
    	case 4:
    		// threadData and nowPage are set even when the page is empty, and in that case
    		// mypos_nothing is shown.
    		panel.threadData = (MyThreadDataBean) msg.obj;
    		List<PostsBean> posts=panel.threadData.getData();
    		panel.nowPage = panel.threadData.getNowPage();
    		if(posts.size() > 0){
    			panel.loadProgress.setVisibility(View.GONE);
    			panel.adapter=new PostsAdapter(panel.context,posts);
    			panel.listView.setPostsAdapter(panel.adapter);    		
    		} else {
    			panel.showErrorRes(R.string.mypos_nothing);
			}
    		break;
    	case 5:
    		panel.showErrorRes(R.string.no_net_and_check);
    		break;
    	case 6:
    		String text=(String) msg.obj;
    		panel.showErrorText(text);
    		break;
    	case 7:
    		panel.showErrorRes(R.string.no_post_threads_yet);
    		break;
    	case 16:
    		panel.showErrorText(null);
    		// Shows the blank tip together with a login_tip toast.
    		panel.showShortToast(R.string.login_tip);
    		break;
    	default:break;
    	}
    }
	
}
