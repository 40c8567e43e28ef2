/*
 * Handles the QQ login results on the UI thread. Each handled code shows a toast and then finishes
 * QqLoginActivity; code 2 also calls PrefsUtil.clear before finishing, and code 6 shows msg.obj as
 * the toast text. Unknown codes neither toast nor finish.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity.QqLoginActivity;
import com.torvivex.client.activity4648.R;

public class QqLoginHandler extends Handler {

	final QqLoginActivity activity;

	public QqLoginHandler(QqLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint("ShowToast")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Toast.makeText(this.activity, R.string.login_fail,
					Toast.LENGTH_LONG).show();
			PrefsUtil.clear(this.activity);
			QqLoginActivity.finishFromHandler(this.activity);
			break;
		case 4:
			Toast.makeText(this.activity, R.string.welcome_home,
					Toast.LENGTH_LONG).show();
			QqLoginActivity.finishFromHandler(this.activity);
			break;
		case 5:
			Toast.makeText(this.activity, R.string.no_net_and_check,
					Toast.LENGTH_SHORT).show();
			QqLoginActivity.finishFromHandler(this.activity);
			break;
		case 6:
			String message = (String) msg.obj;
			Toast.makeText(this.activity, message, Toast.LENGTH_SHORT)
					.show();
			QqLoginActivity.finishFromHandler(this.activity);
			break;
		case 7:
			Toast.makeText(this.activity, R.string.login_fail,
					Toast.LENGTH_SHORT).show();
			QqLoginActivity.finishFromHandler(this.activity);
			break;
		default:
			break;
		}
	}
}
