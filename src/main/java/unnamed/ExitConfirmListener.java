/*
 * Dialog button handler that closes the exit dialog and then finishes the activity passed in at
 * construction.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 退出确认框的确定按钮：关闭界面
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before finish(), so it is not left showing over the closing
		// activity.
		dialog.dismiss();
		activity.finish();
	}
}
