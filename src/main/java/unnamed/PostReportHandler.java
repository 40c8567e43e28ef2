package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

/**
 * Shows the result of PostReporter. This uses the same codes as PostCollectHandler. Here 5 shows
 * the send-success text and 6 reuses the collect error text.
 */
class PostReportHandler extends Handler {
	final ThreadDetailController outer;

	/**
	 * The controller is kept so each result code can drive its toasts and login flow.
	 */
	PostReportHandler(ThreadDetailController threaddetailcontroller) {
		outer = threaddetailcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		// Codes other than 1, 2, 4, 5, 6, 7 and 16 match no case and are ignored.
		switch (message.what) {

		case 4: // '\004'
			// For codes 4 and 7, message.obj must be a String, or the cast throws.
			String s = (String) message.obj;
			outer.showShortToast(s);
			break;

		case 1: // '\001'
			outer.showShortToast(R.string.send_ing);
			break;
		case 2: // '\002'
			outer.showLoadError();
			break;

		case 5: // '\005'
			outer.showShortToast(R.string.send_success);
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
			// The login tip is shown first, then login opens with request code 315.
			outer.startLoginForResult(315);
			break;
		}
	}
}
