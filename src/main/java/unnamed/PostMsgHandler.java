/*
 * Turns send-result messages into UI updates on PostMsgView, reading its package-level fields and
 * calling its methods directly. Every handled code first clears the sending state through
 * hideSending; codes 2 and 5 report failure, and 4 and 9 report success and then leave or reset
 * the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;

/**
 * 
 * @desc: PostMsgView页面的消息处理类
 * 
 */
class PostMsgHandler extends Handler {

	final PostMsgView postView;

	/**
	 * super() binds the handler to the looper of the constructing thread, and PostMsgView builds
	 * it as a field initializer.
	 */
	PostMsgHandler(PostMsgView postMsgView) {
		super();
		this.postView = postMsgView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			postView.hideSending();
			postView.showLongToast(R.string.send_fail);
			postView.dismissProgress();
			break;

		case 3:
			postView.hideSending();
			break;

		case 4:
			postView.hideSending();
			postView.showLongToast(R.string.send_success);
			postView.activity.setResult(Activity.RESULT_OK);
			postView.activity.finish();
			postView.goBack();
			break;

		case 5:
			postView.hideSending();
			// msg.obj carries an optional error text; null or empty falls back to the generic
			// failure string.
			String errorMsg = (String) msg.obj;
			if (errorMsg != null && !"".equals(errorMsg)) {
				postView.showLongToast(errorMsg);
			} else {
				postView.showLongToast(R.string.send_fail);
			}
			break;

		case 9:
			// The subject is read before clearInput empties the field, so the detail page still
			// receives the title.
			String subject = postView.subjectEdit.getText().toString();
			postView.hideSending();
			String threadid = (String) msg.obj;
			postView.showLongToast(R.string.send_success);
			postView.clearInput();
			if (threadid != null && threadid.trim().length() > 0) {
				Intent intent = new Intent(postView.context, ThreadDetailActivity.class);
				intent.putExtra("tid", threadid);
				intent.putExtra("titleName", subject);
				intent.putExtra("plateName", postView.plateName);
				postView.activity.startActivity(intent);
				postView.playLeftTransition();
			}
			// The finish happens whether or not a thread id opened the detail page.
			if (postView.finishOnSuccess) {
				postView.activity.finish();
			}
			break;

		}
	}

}
