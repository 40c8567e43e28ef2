/*
 * Builds the settings screen inside a supplied container and keeps its checkboxes in step with
 * string preferences stored as "true" or "false". initView inflates the layout, looks up the
 * controls and registers this page as their listener; refresh then loads the stored values and
 * creates the CacheUpdater. Tapping a row flips its checkbox, and onCheckedChanged writes the new
 * value back. The clear-cache and version-check rows hand their work to the updater together with
 * a Handler, which reports progress back to this page through message codes. Login state is held
 * in loggedIn, derived from the stored user id, and drives both the quit button label and the
 * confirm dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.activity.AboutActivity;
import com.torvivex.client.activity.FeedBackActivity;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ShowGuideActivity;
import com.torvivex.client.activity4648.R;

/**
 * Serves as the click listener and checked-change listener for every control it wires up, and
 * tells the events apart by view id.
 */
public class SettingsPage extends BasePage implements OnCheckedChangeListener {
	// check box for switch on and off.
	private CheckBox imgSwitch;
	private CheckBox updateSwitch;
	private CheckBox pushSwitch;
	private TextView clearCacheText;
	private TextView newGuideText;
	private TextView aboutText;
	/**
	 * Package-visible so UpdateCheckHandler can show it when a newer version is reported.
	 */
	TextView newVersionText;
	private TextView feedbackText;
	private TextView clearLocationText;

	private SeekBar fontSizeBar;
	private Button quitButton;
	private RelativeLayout versionDetectLayout;
	/**
	 * Package-visible so UpdateCheckHandler can show and hide it while a version check runs.
	 */
	ProgressBar detectProgress;
	
	private ImageView vibrateLineImage;
	private ImageView soundLineImage;
	private RelativeLayout vibrateSwitchLayout;
	private RelativeLayout soundSwitchLayout;
	private CheckBox vibrateSwitch;
	private CheckBox soundSwitch;
	
	/**
	 * Stays null until refresh() runs, so the clear-cache and version-check clicks depend on
	 * refresh having been called first.
	 */
	private CacheUpdater updater = null;
	/**
	 * Mirrors whether a user id is stored; onClick reads it to choose between the logout dialog
	 * and the login screen.
	 */
	boolean loggedIn = false;
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
	 * page must be built on a thread that has one, normally the UI thread that owns these views.
	 */
	private Handler clearHandler  = new ClearCacheHandler(this);
	private Handler updateHandler = new UpdateCheckHandler(this);
	/**
	 * Shows a full-screen, focusable popup anchored on the title bar, with the given string
	 * resource as its body; the popup is kept in popupWindow so onClick can dismiss it later.
	 */
	private void showConfirmDialog(int resId) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.btn2_dialog_layout, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		layout.setOnClickListener(this);
		TextView btnOk = (TextView) view.findViewById(R.id.dialog_button_ok);
		btnOk.setText(R.string.ok);
		TextView btnCancle = (TextView) view
				.findViewById(R.id.dialog_button_cancle);
		btnCancle.setText(R.string.cancle);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.hint_dialog_title);
		content.setText(resId);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that the focusable popup can be dismissed with the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) activity.findViewById(R.id.title_bar),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		// Both buttons and the backdrop layout send their taps to this page's onClick, which
		// handles them by id.
		btnOk.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	/**
	 * An empty stored user id means logged out; the button label and loggedIn are always updated
	 * together, so the two cannot disagree.
	 */
	private void refreshLoginState() {
		if ("".equals(PrefsUtil.getUserId(context))) {
			loggedIn = false;
			quitButton.setText("登录");
		} else {
			quitButton.setText("退出登录");
			loggedIn = true;
		}
	}

	/**
	 * Copies stored preferences into the controls; each setChecked call here fires
	 * onCheckedChanged, which writes the same value back.
	 */
	private void loadSettings() {

		String imgswitch = PrefsUtil
				.getString(context, "img_on_off");
		// Only an exact "true" or "false" changes the box; a missing or other value leaves the
		// layout's default state.
		if ("true".equals(imgswitch)) {
			imgSwitch.setChecked(true);
		} else if ("false".equals(imgswitch)) {
			imgSwitch.setChecked(false);
		}

		String refreshswitch = PrefsUtil
				.getString(context, "update_on_off");
		if ("true".equals(refreshswitch)) {
			updateSwitch.setChecked(true);
		} else if ("false".equals(refreshswitch)) {
			updateSwitch.setChecked(false);
		}

		// These three default to on: any stored value other than "false", including a missing one,
		// counts as enabled.
		boolean sound =  !"false".equals(PrefsUtil
				.getString(context, "msg_push_sound"));
		boolean vibrate = !"false".equals(PrefsUtil
				.getString(context, "msg_push_vibrate"));
		boolean isPush =  !"false".equals(PrefsUtil
				.getString(context, "msg_push"));
		pushSwitch.setChecked(isPush);
		// The sound and vibrate rows are disabled and hidden while push is off, matching what the
		// push case in onCheckedChanged does.
		soundSwitch.setEnabled(isPush);
		vibrateSwitch.setEnabled(isPush);
		soundSwitch.setChecked(sound);
		vibrateSwitch.setChecked(vibrate);
		int show = isPush ? View.VISIBLE : View.GONE;
		soundSwitchLayout.setVisibility(show);
		vibrateSwitchLayout.setVisibility(show);
		soundLineImage.setVisibility(show);
		vibrateLineImage.setVisibility(show);
		// map the stored font size to the slider position
		String fontSize = PrefsUtil.getFontSize(context);
		// A stored "h" places the slider at 94, "l" places it at 6, and any other value, such as a
		// missing one, places it at 50.
		if ("h".equals(fontSize)) {
			fontSizeBar.setProgress(94);
		} else if ("l".equals(fontSize)) {
			fontSizeBar.setProgress(6);
		} else {
			fontSizeBar.setProgress(50);
		}
		// This only shows the new-version label; it is never hidden here.
		if("true".equals(PrefsUtil.getInstance(context).getNeedUpdate())){
			newVersionText.setVisibility(View.VISIBLE);
		}
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == Activity.RESULT_OK && resultCode == 101) {
			refreshLoginState();
		}
	}

	public void initView(Context context, LinearLayout rootView) {
		super.attach(context);
		// Clears whatever page the container held before, so only the settings layout remains.
		rootView.removeAllViews();
		View settingsRoot = LayoutInflater.from(context).inflate(
				R.layout.set_up, null);
		// The layout is attached before the lookups below, which search through activity and can
		// find these ids only once settingsRoot sits in the activity's view hierarchy.
		rootView.addView(settingsRoot);
		RelativeLayout showpictureSwitchLayout = (RelativeLayout) settingsRoot
				.findViewById(R.id.show_picture);

		fontSizeBar = (SeekBar) settingsRoot.findViewById(R.id.set_word_size);
		RelativeLayout freshSwitchLayout = (RelativeLayout) settingsRoot
				.findViewById(R.id.auto_fresh);
		// check push switch.
		RelativeLayout pushSwitchLayout = (RelativeLayout) settingsRoot
				.findViewById(R.id.push_switch_layout);

		showpictureSwitchLayout.setOnClickListener(this);
		freshSwitchLayout.setOnClickListener(this);
		pushSwitchLayout.setOnClickListener(this);

		// Adjusts the shared title bar for this page: the search box and right icon are hidden,
		// and the back button and title are shown.
		titleBar = activity.findViewById(R.id.title_bar);
		searchInput = (EditText) activity.findViewById(R.id.title_edit);
		searchInput.setVisibility(View.GONE);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton
				.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(this.context.getResources().getString(R.string.menu_5));
		headerIcon = (ImageView) activity.findViewById(R.id.btn_right);
		headerIcon.setVisibility(View.GONE);
		quitButton = (Button) activity.findViewById(R.id.quit_progress);
		quitButton.setOnClickListener(this);
		imgSwitch = (CheckBox) activity.findViewById(R.id.img_on_off);
		updateSwitch = (CheckBox) activity.findViewById(R.id.update_on_off);
		pushSwitch = (CheckBox) activity.findViewById(R.id.push_on_off);
		imgSwitch.setOnCheckedChangeListener(this);
		updateSwitch.setOnCheckedChangeListener(this);
		pushSwitch.setOnCheckedChangeListener(this);

		vibrateLineImage = (ImageView) activity.findViewById(R.id.vibrate_line_img);
		soundLineImage = (ImageView) activity.findViewById(R.id.sound_line_img);
		vibrateSwitchLayout = (RelativeLayout) activity.findViewById(R.id.vibrate_switch_layout);
		soundSwitchLayout = (RelativeLayout) activity.findViewById(R.id.sound_switch_layout);
		vibrateSwitch = (CheckBox) activity.findViewById(R.id.vibrate_on_off);
		soundSwitch = (CheckBox) activity.findViewById(R.id.sound_on_off);
		
		vibrateSwitch.setOnCheckedChangeListener(this);
		soundSwitch.setOnCheckedChangeListener(this);
		vibrateSwitchLayout.setOnClickListener(this);
		soundSwitchLayout.setOnClickListener(this);
		
		clearLocationText = (TextView)activity.findViewById(R.id.clear_location);
		clearLocationText.setOnClickListener(this);
		clearCacheText = (TextView) activity.findViewById(R.id.clear_cache);
		newGuideText = (TextView) activity.findViewById(R.id.new_guide);
		aboutText = (TextView) activity.findViewById(R.id.about_us);
		backButton.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		newGuideText.setOnClickListener(this);
		aboutText.setOnClickListener(this);

		// Font size changes go to a separate listener built on the same context; loadSettings only
		// sets the slider's starting position.
		fontSizeBar.setOnSeekBarChangeListener(new FontSizeListener(this.context));
		versionDetectLayout = (RelativeLayout) activity.findViewById(R.id.version_detect_layout);
		versionDetectLayout.setOnClickListener(this);
		newVersionText  = (TextView) activity.findViewById(R.id.new_str);
		detectProgress = (ProgressBar) activity.findViewById(R.id.detect_pb);
		feedbackText = (TextView) activity.findViewById(R.id.feedback);
		feedbackText.setOnClickListener(this);
		// Login state is set before the theme listener is registered, and onThemeChanged runs at
		// once so the current theme is applied without waiting for a change.
		refreshLoginState();
		ThemeManager.getInstance(this.context).register(this);
		onThemeChanged();
	}

	public void refresh() {
		// Runs after initView, because loadSettings writes into views that initView looks up; it
		// also replaces any earlier updater.
		loadSettings();
		updater = new CacheUpdater(context);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case stores the new checked state as the string "true" or "false"; any other id is
		// ignored.
		switch (buttonView.getId()) {
		case R.id.img_on_off:
			if (isChecked) {
				PrefsUtil.putString(context,
						"img_on_off", "true");
			} else {
				PrefsUtil.putString(context,
						"img_on_off", "false");
			}
			break;
		case R.id.update_on_off:
			if (isChecked) {
				PrefsUtil.putString(context,
						"update_on_off", "true");
			} else {
				PrefsUtil.putString(context,
						"update_on_off", "false");
			}
			break;
		case R.id.push_on_off:
			// Besides saving the push flag, this enables and shows the sound and vibrate rows only
			// while push is on.
			soundSwitch.setEnabled(isChecked);
			vibrateSwitch.setEnabled(isChecked);
			String pushSetting = isChecked ? "true" : "false";
			PrefsUtil.putString(context, "msg_push",
					pushSetting);
			int show = isChecked ? View.VISIBLE : View.GONE;
			soundSwitchLayout.setVisibility(show);
			vibrateSwitchLayout.setVisibility(show);
			soundLineImage.setVisibility(show);
			vibrateLineImage.setVisibility(show);
			break;
		case R.id.sound_on_off:
			PrefsUtil.putString(context, "msg_push_sound", isChecked ? "true" : "false");
			break;
		case R.id.vibrate_on_off:
			PrefsUtil.putString(context, "msg_push_vibrate", isChecked ? "true" : "false");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Tapping a row just flips its checkbox; the save happens in onCheckedChanged.
		case R.id.show_picture:
			imgSwitch.setChecked(!imgSwitch.isChecked());
			break;
		case R.id.auto_fresh:
			updateSwitch.setChecked(!updateSwitch.isChecked());
			break;
		case R.id.push_switch_layout:
			pushSwitch.setChecked(!pushSwitch.isChecked());
			break;
		case R.id.sound_switch_layout:
			soundSwitch.setChecked(!soundSwitch.isChecked());
			break;
		case R.id.vibrate_switch_layout:
			vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
			break;
		case R.id.clear_cache:
			// The updater reports progress through clearHandler, which shows the dialog and later
			// dismisses it.
			updater.clearCache(clearHandler);
			break;
		case R.id.new_guide:
			intent = new Intent(activity, ShowGuideActivity.class);
			activity.startActivity(intent);
			playLeftTransition();
			break;
		case R.id.about_us:
		    intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
            playLeftTransition();
			break;
		case R.id.feedback:
			intent = new Intent(activity, FeedBackActivity.class);
			activity.startActivity(intent);
			playLeftTransition();
			break;
		case R.id.btn_left:
			// The result is set before finish so that the calling activity receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			goBack();
			break;
		case R.id.quit_progress:
			if (loggedIn) {
				// A logged-in user must confirm through the dialog; the actual logout happens in
				// the dialog_button_ok case.
				showConfirmDialog(R.string.sure_to_quit);
			} else {
				// Starts the login screen with request code 101; the cast needs context to be an
				// Activity.
				intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(intent, 101);
				playLeftTransition();
			}
			break;
		// A tap on the popup's backdrop closes it, the same as cancel.
		case R.id.dialog_layout:
			popupWindow.dismiss();
			break;
		case R.id.dialog_button_cancle:
			popupWindow.dismiss();
			break;
		case R.id.dialog_button_ok:
			// Login data is cleared before refreshLoginState runs, so the user id it reads is now
			// empty, the button switches to its login label and loggedIn becomes false; the chat
			// session is then logged out.
			PrefsUtil.clearLogin(context);
			popupWindow.dismiss();
			refreshLoginState();
			ChatManager.getInstance().logout(context);
			break;
		case R.id.version_detect_layout:
			// Progress and results arrive through updateHandler, which updates detectProgress and
			// newVersionText.
			updater.checkVersion(updateHandler);
			break;
		case R.id.clear_location:
			String isLocationVisible = "0";
			// Stores "0" under locationVisible before the service is started, and then confirms
			// the action with a short toast.
			PrefsUtil.putString(context, "locationVisible", isLocationVisible);
			intent = new Intent(context,IMInfoService.class);
			context.startService(intent);
			showShortToast("已成功清除位置信息");
			break;
		default:
			break;
		}

	}
}
