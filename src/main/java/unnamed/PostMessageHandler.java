/*
 * Turns reply-message request outcomes into panel updates. Code 1 shows the progress bar unless a
 * pull refresh is running, and code 4 stores the MyThreadsMsgBean and its page. Every other
 * handled code counts as a finished load and shows a resource string or the server text through
 * the panel's error methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadsMsgBean;

class PostMessageHandler extends Handler {
	final MyMessagesPanel panel;

	PostMessageHandler(MyMessagesPanel panel) {
		this.panel = panel;
	}

	@Override
    public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 1:
    		if(!panel.isRefreshing){
    			panel.loadProgress.setVisibility(View.VISIBLE);
    		}
    		break;
    	// onLoadFinished runs before the error call, so showErrorRes sees a count that includes
    	// this response.
    	case 2:panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_reply_message_error);break;
    	case 4:
        	panel.loadProgress.setVisibility(View.GONE);
        	MyThreadsMsgBean bean=(MyThreadsMsgBean)msg.obj;
        	// The bean is stored before onLoadFinished, whose null checks decide whether the lists
        	// become visible.
        	panel.myThreadsMsg=bean;
        	panel.threadsPage=panel.myThreadsMsg.getNowPage();
        	panel.onLoadFinished();
        	break;
    	case 5:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.no_net_and_check);break;
    	case 6:
    		panel.onLoadFinished();
    		String text=(String) msg.obj;
    		panel.showErrorText(text);break;
    	case 7:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_reply_message_error);
    		break;
    	case 8:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_reply_message_yet);
    		break;
    	case 16:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.login_tip);
    		break;
    	default:break;
    	}
    }
	
}
