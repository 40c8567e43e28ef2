/*
 * Does for system messages what PostMessageHandler does for replies. Code 4 stores the
 * SystemMsgsBean and its page in the panel, and code 1 shows the progress bar unless a pull
 * refresh is running. Every other handled code counts as finished and shows its error, with codes
 * 2 and 7 sharing one message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SystemMsgsBean;

class SystemMessageHandler extends Handler {
	final MyMessagesPanel panel;

	SystemMessageHandler(MyMessagesPanel panel) {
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
    	case 2:panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_system_message_error);
    		break;
    	case 4:
        	// Progress is hidden here whether or not the reply request has finished.
        	panel.loadProgress.setVisibility(View.GONE);
        	SystemMsgsBean b=(SystemMsgsBean)msg.obj;
        	panel.systemMsgs=b;
        	// systemPage becomes the page the response reports, and the next system request sends
        	// it.
        	panel.systemPage=panel.systemMsgs.getNowPage();
        	panel.onLoadFinished();
        	break;
    	case 5:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.no_net_and_check);
    		break;
    	case 6:
    		panel.onLoadFinished();
    		String text=(String) msg.obj;
    		panel.showErrorText(text);
    		break;
    	case 7:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_system_message_error);
    		break;
    	case 8:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.not_system_message_yet);
    		break;
    	case 16:
    		panel.onLoadFinished();
    		panel.showErrorRes(R.string.login_tip);
    		break;
    	default:break;
    	}
    }
	
}
