/*
 * Dialog button handler that only closes the exit dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 退出确认框的取消按钮：留在当前界面
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The activity is accepted but not kept.
	 */
	public ExitCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
