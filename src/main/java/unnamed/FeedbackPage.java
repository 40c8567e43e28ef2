/*
 * Implements a feedback form. initViews builds the layout and wires the send and back controls,
 * and it must run before any click. Tapping send hides the keyboard and checks the subject, then
 * the message, showing a hint for the first empty one. When both are filled in, a new
 * FeedbackSender is created that reports its progress to FeedbackHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

public class FeedbackPage extends BasePage implements View.OnClickListener {
	TextView sendButton = null;
	EditText subjectInput = null;
	EditText messageInput = null;
	FeedbackSender sender = null;
	private Handler handler = new FeedbackHandler(this);

	public FeedbackPage(Context context) {
		super.attach(context);
	}

	/**
	 * The subject is checked first, so an empty subject shows its hint even if the message is also
	 * empty. Each valid send replaces sender with a new instance.
	 */
	private void send() {
		String subject = subjectInput.getText().toString();
		if (StringUtil.isEmpty(subject)) {
			showShortToast(R.string.subject_hint);
		} else {
			String message = messageInput.getText().toString();
			if (StringUtil.isEmpty(message)) {
				showShortToast(R.string.message_hint);
			} else {
				sender = new FeedbackSender(context, subject, message);
				sender.send(handler);
			}
		}
	}

	/**
	 * Assigns the inputs that send reads, so a click on send before this call has no fields to
	 * read.
	 */
	public void initViews() {
		activity.setContentView(R.layout.feedback);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.feedback);
		sendButton = (TextView) activity.findViewById(R.id.send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);
		sendButton.setOnClickListener(this);
		subjectInput = (EditText) activity.findViewById(R.id.subject);
		messageInput = (EditText) activity.findViewById(R.id.message);
		onThemeChanged();
	}

	@Override
	public void onClick(View view) {
		// Base handling runs first for every view; only the send button is handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.send:
			KeyboardUtil.hide(context, view);
			send();
			break;
		default:
			break;
		}
	}
}
