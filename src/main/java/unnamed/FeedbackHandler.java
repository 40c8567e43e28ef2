/*
 * Turns the status codes posted to it into UI changes. Code 1 shows the sending progress and 3
 * dismisses it. Code 4 shows a success toast and leaves the page, and 2 shows a failure toast and
 * dismisses the progress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;

class FeedbackHandler extends Handler
{
	final FeedbackPage page;

FeedbackHandler(FeedbackPage page)
{
	this.page = page;
}

@Override
public void handleMessage(Message msg)
{
	switch(msg.what)
	{
	case 1:
		page.showProgress(page.context.getResources().getString(R.string.send_ing));
		break;
	case 3:
		page.dismissProgress();
		break;
	case 4:
		page.showShortToast(R.string.send_success);
		page.goBack();
		break;
	case 2:
		page.showShortToast(R.string.send_fail);
		page.dismissProgress();
		break;
	default:
		break;
	}
}
}
