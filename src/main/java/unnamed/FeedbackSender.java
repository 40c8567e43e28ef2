/*
 * Posts a feedback subject and message to the server and reports the outcome to a handler. On
 * success it sends an extra 3 ahead of 4.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 意见反馈。结果：1 发送中，成功时 3（关闭进度框）再 4，失败 2。
 */
public class FeedbackSender {
	private Context context;
	private String subject;
	private String message;

	public FeedbackSender(Context context, String subject, String message) {
		this.context = context;
		this.subject = subject;
		this.message = message;
	}

	public void send(Handler handler) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/feedback") {
			@Override
			Object parse(Object data) throws Exception {
				// The server's data is passed through unchanged as the 4 message's object.
				return data;
			}

			@Override
			void send(int what, Object obj) {
				// Inserting 3 right before 4 lets the handler close the progress dialog before it
				// handles the success.
				if (what == 4) {
					super.send(3, null);
				}
				super.send(what, obj);
			}
		}.param("subject", subject).param("message", message).post().codes(2, 2, 2, 2, 2).start();
	}
}
