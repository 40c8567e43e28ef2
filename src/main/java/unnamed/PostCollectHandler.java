/*
 * Turns status codes from a collect (save) request into feedback on the thread page. Progress and
 * result texts become toasts, a load failure shows the page's error view, and code 16 asks the
 * user to log in.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

class PostCollectHandler extends Handler {
	final ThreadDetailController outer;

	PostCollectHandler(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 4: // '\004'
			String s = (String) message.obj;
			outer.showShortToast(s);
			break;
		case 1: // '\001'
			outer.showShortToast(R.string.saving);
			break;
		case 2: // '\002'
			outer.showLoadError();
			break;

		case 5: // '\005'
			outer.showShortToast(R.string.collect_error);
			break;

		case 6: // '\006'
			outer.showShortToast(R.string.collect_error);
			break;

		case 7: // '\007'
			String msg = (String) message.obj;
			outer.showShortToast(msg);
			break;

		case 16: // '\020'
			outer.showShortToast(R.string.login_tip);
			// Request code 315 is the same one ReplyMenuCallback and ReplySendHandler use for
			// their login prompts.
			outer.startLoginForResult(315);
			break;
		}
	}
}
