/*
 * Reflects the progress and result of sending a quick reply in the thread page's input area. Once
 * the page's replyState is DESTROY, every message is ignored. Codes 2, 4, 5, 9 and 16 end the send
 * by setting replyState to FREE and replying to false. Codes 1 and 3 only show or hide the loading
 * layout, and codes 6 and 7 hide it and show a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;

class ReplySendHandler extends Handler {
	
	final ThreadDetailController outer;

	ReplySendHandler(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		if (outer.replyState == BasePage.LoadState.DESTROY) {
			return;
		}
		switch (message.what) {
		default:
			break;

		case 2: // '\002'
			outer.replyState = BasePage.LoadState.FREE;
			outer.replying = false;
			outer.showShortToast(R.string.send_fail);
			outer.replyLoadingLayout.setVisibility(View.GONE);
			break;

		case 1: // '\001'
			outer.replyLoadingLayout.setVisibility(View.VISIBLE);
			break;

		case 3: // '\003'
			outer.replyLoadingLayout.setVisibility(View.GONE);
			break;

		case 5: // '\005'
			outer.replyState = BasePage.LoadState.FREE;
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.replying = false;
			String errorTip = (String) message.obj;
			// A null or empty error text falls back to the generic send-failure toast, whereas
			// code 9 shows nothing when its text is empty.
			if(errorTip==null||"".equals(errorTip)){
				outer.showShortToast(R.string.send_fail);
			}else{
				outer.showShortToast(errorTip);
			}
			break;

		case 9: // '\t'
			outer.replyState = BasePage.LoadState.FREE;
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.replying = false;
			String errorTip_iphone = (String) message.obj;
			if(errorTip_iphone!=null&&!"".equals(errorTip_iphone)){
				outer.showShortToast(errorTip_iphone);
			}
			break;

		case 4: // '\004'
			outer.replyState = BasePage.LoadState.FREE;
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.replying = false;
			outer.showShortToast(R.string.send_success);
			outer.refresh();
			// 回复让帖子多出一页时，最后一页是服务器给的回复所在页
			if (!"".equals(message.obj) && !message.obj.equals(outer.pageNum)) {
				outer.pageNum = (String) message.obj;
				outer.reloadPage();
			}
			outer.hideInput();
			// clear content
			outer.imagePicker.clear();
			outer.replyInput.setText("");
			outer.replyInput.setHint("快速回复");
			break;

		case 6: // '\006'
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.showShortToast(R.string.no_net_and_check);
			break;

		case 7: // '\007'
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.showShortToast(R.string.send_fail);
			break;

		case 16: // '\020'
			// 这次回复没有发出：结束发送状态，登录回来后可以再发
			outer.replyState = BasePage.LoadState.FREE;
			outer.replyLoadingLayout.setVisibility(View.GONE);
			outer.replying = false;
			outer.showShortToast(R.string.login_tip);
			outer.startLoginForResult(315);
			break;
		}
	}
}
