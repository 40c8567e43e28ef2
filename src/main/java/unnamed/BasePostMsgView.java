/*
 * Guards leaving an edit page: handleBack refuses while a send is in flight, asks for confirmation
 * in a popup when the subject or content field holds text, and otherwise goes back at once.
 * Subclasses fill subjectEdit and contentEdit and toggle sending, and the popup's buttons route
 * back to this class's onClick.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostThreadBean;

/**
 * 抽象类:编辑页面的父类，返回时提示是否放弃编辑
 */
public abstract class BasePostMsgView extends BasePage {

	protected PostThreadBean postThread = new PostThreadBean();
	protected PopupWindow dialogWindow;
	protected EditText subjectEdit;
	protected EditText contentEdit;
	/**
	 * Read by handleBack; subclasses set it while a post is being sent, and while it is true
	 * leaving is refused with a toast.
	 */
	protected boolean sending = false;

	/**
	 * 显示"放弃编辑"提示框
	 */
	private void showConfirmDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.btn2_dialog_layout, null);
		LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		TextView okButton = (TextView) view.findViewById(R.id.dialog_button_ok);
		okButton.setText(R.string.confirm);
		TextView cancleButton = (TextView) view.findViewById(R.id.dialog_button_cancle);
		cancleButton.setText(R.string.cancle);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.hint_dialog_title);
		content.setText(R.string.give_up_edit);
		// The popup fills the parent and takes focus; a click on dialog_layout dismisses it just
		// as cancel does, without going back.
		dialogWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());
		dialogWindow.showAtLocation((View) activity.findViewById(R.id.post_title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
		dialogWindow.update();
		okButton.setOnClickListener(this);
		cancleButton.setOnClickListener(this);
	}

	/**
	 * 返回按钮的回调处理方法
	 */
	public boolean handleBack() {
		if (sending) {
			showShortToast(R.string.send_ing);
		} else {
			// Either field may be null if a subclass never assigned it; only non-empty text counts
			// as an edit that needs confirming.
			if ((subjectEdit != null && !"".equals(subjectEdit.getText().toString()))
					|| (contentEdit != null && !"".equals(contentEdit.getText().toString()))) {
				showConfirmDialog();
			} else {
				goBack();
			}
		}
		// The result is true only when a send was in progress and the page stayed; showing the
		// dialog or going back both return false.
		return sending;
	}

	/**
	 * 提示框的点击处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_button_ok:
			dialogWindow.dismiss();
			goBack();
			break;
		case R.id.dialog_button_cancle:
			dialogWindow.dismiss();
			break;
		case R.id.dialog_layout:
			dialogWindow.dismiss();
			break;
		}
	}

}
