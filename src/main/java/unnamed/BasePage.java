/*
 * Base for page helpers that drive a host Activity without being activities themselves. attach
 * binds the helper to its Activity, and the other helpers use the context and activity stored
 * there to open other pages with slide animations, show progress dialogs and toasts, and toggle a
 * loading panel. Subclasses call attach first. They must also assign loadLayout, loadProgress and
 * loadText before using the loading-panel methods. Subclass onClick overrides hand over to onClick
 * here, which handles only the back button.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity4648.R;

public class BasePage implements View.OnClickListener, SkinObserver{
	public static enum LoadState {
		FREE, BUSY, DESTROY
	}

	protected Context context;
	protected Activity activity;
	protected ImageView backButton;
	protected ImageView headerIcon;
	protected TextView titleText;
	protected EditText searchInput;
	protected PopupWindow popupWindow;
	protected TextView hintText;
	protected View titleBar;
	protected LinearLayout overlayLayout;
	protected LinearLayout loadLayout;
	protected ProgressBar loadProgress;
	protected TextView loadText;
	protected ProgressDialog progressDialog = null;
	protected ThemeManager themeManager = null;

	/**
	 * The context is cast to Activity, so it must be one. The theme manager is fetched here so
	 * subclasses can register with it right after attaching.
	 */
	public void attach(Context context) {
		this.context = context;
		this.activity = (Activity) context;
		themeManager = ThemeManager.getInstance(this.context);
	}
	
	protected void startPage(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startPageAndFinish(intent);
	}
	
	/**
	 * The transition is overridden between startActivity and finish, so the new page slides in
	 * from the left while this one closes.
	 */
	protected void startPageAndFinish(Intent intent) {
		activity.startActivity(intent);
		playLeftTransition();
		activity.finish();
	}

	/**
	 * Each call builds a new dialog and keeps it in progressDialog, where dismissProgress finds
	 * it. Touches outside the dialog do not cancel it.
	 */
	protected void showProgress(String s) {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(s); 
		progressDialog.show();
	}

	@Override
	public void onThemeChanged() {
	}

	protected void showLongToast(int resourceId) {
		Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(int resourceId) {
		Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
	}

	protected void showShortToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void startLoginForResult(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
		playLeftTransition();
	}

	protected void showLoadingDialog() {
		this.progressDialog = new ProgressDialog(this.context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getString(R.string.dialog_tv));
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog was ever shown. Any exception from dismiss is printed and
	 * swallowed.
	 */
	protected void dismissProgress() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * overlayLayout is optional. The three load views must already be assigned by the subclass.
	 */
	protected void showLoading() {
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.VISIBLE);
		}
		loadLayout.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.VISIBLE);
		loadText.setText(R.string.load_ing);
	}

	/**
	 * Keeps the panel visible and swaps the spinner for a message. showNoData does the same with
	 * its own text, so both follow showLoading.
	 */
	protected void showLoadError() {
		loadProgress.setVisibility(View.GONE);
		loadText.setText(R.string.load_error_tv);
	}

	protected void showNoData() {
		loadProgress.setVisibility(View.GONE);
		loadText.setText(R.string.no_data_and_click);
	}

	protected void hideLoading() {
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.GONE);
		}
		loadLayout.setVisibility(View.GONE);
		loadProgress.setVisibility(View.GONE);
		loadText.setVisibility(View.GONE);
	}

	/**
	 * The activity handles back as usual, then its exit animation is replaced by the right-slide
	 * pair. Failures are printed and ignored.
	 */
	public void goBack() {
		try {
			activity.onBackPressed();
			playRightTransition();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void playLeftTransition() {
		activity.overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_left_out);
	}

	protected void playRightTransition() {
		activity.overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_right_out);
	}

	/**
	 * Only the header back button is handled here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			goBack();
			break;
		}
	}
}
