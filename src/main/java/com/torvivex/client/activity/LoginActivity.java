/*
 * Runs the login screen. It prefills the username and password from saved LoginData, checks that
 * both are non-empty, and passes them with a LoginHandler to LoginTask. A successful login reaches
 * onLoginSuccess through the static returnLoggedIn, which shows a welcome toast, sets RESULT_OK
 * and closes the screen. QqLoginActivity is started for result with request code 101, and its
 * RESULT_OK is passed straight on to this screen's caller. The screen also shows the stored user's
 * avatar: first a default image, then a loaded one when available. It stays registered with
 * ThemeManager until onDestroy.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.LoginData;

import unnamed.BitmapUtil;
import unnamed.ImageLoader;
import unnamed.KeyboardUtil;
import unnamed.LoginHandler;
import unnamed.LoginTask;
import unnamed.PrefsUtil;
import unnamed.SkinObserver;
import unnamed.ThemeManager;
import unnamed.UrlConfig;
import unnamed.UserIconCallback;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements SkinObserver {
	
	private EditText usernameEdit, passwordEdit; 
	
	private Button loginButton;
	
	private TextView hintText, registerText, qqLoginText, webTemplateText;
	
	private ThemeManager skinManager = null;
	
	/**
	 * 标题栏视图
	 */
	View titleBar = null;
	
	/**
	 * 用户头像
	 */
	ImageView userIcon = null;

	/**
	 * Built before onCreate and handed to LoginTask.login in submitLogin.
	 */
	private Handler loginHandler = new LoginHandler(this); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Stores the base URL as the current URL before any view is set up.
		PrefsUtil.saveCurrentUrl(getApplicationContext(), UrlConfig.getBaseUrl());
		backButton = (ImageView) findViewById(R.id.login_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		qqLoginText = (TextView) findViewById(R.id.qq_login);
		qqLoginText.setOnClickListener(this);
		// setFlags replaces every paint flag with the underline flag alone, rather than adding the
		// underline to the flags already set.
		qqLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backButton.setOnClickListener(this);
		userIcon = (ImageView)findViewById(R.id.user_icon);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		webTemplateText = (TextView) findViewById(R.id.web_template);
		webTemplateText.setOnClickListener(this);
		webTemplateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerText = (TextView)findViewById(R.id.to_register);
		registerText.setOnClickListener(this);
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText = (TextView) findViewById(R.id.login_hint);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		LoginData data = PrefsUtil.getLoginData(this);
		usernameEdit.setText(data.getUsername());
		passwordEdit.setText(data.getPassword());
		skinManager = ThemeManager.getInstance(this.getApplicationContext());
		skinManager.register(this);
		onThemeChanged();
		loadUserIcon();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the request-101 screen closes this one with RESULT_OK; any other
		// result goes to the default handler.
		if (resultCode == RESULT_OK && requestCode == 101) {
			setResult(RESULT_OK);
			finish();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		skinManager.unregister(this);
	}
	
	@Override
	public void onClick(View v) {
		// super only handles btn_left, but this screen's back view has the id login_back, so it
		// closes through the login_back case without the right-in animation.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login:
			// Hides the keyboard from the clicked view before the fields are validated.
			KeyboardUtil.hide(this, v);
			submitLogin();
			break;
		case R.id.login_back:
			this.finish();
			break;
		case R.id.qq_login:
			Intent intent = new Intent(this, QqLoginActivity.class);
			startActivityForResult(intent, 101);
			animateLeftIn();
			break;
		case R.id.web_template:
			Intent webIntent = new Intent(this, TorvivexWebActivity.class);
			startActivity(webIntent);
			animateLeftIn();
			break;
		case R.id.to_register:
			Intent registerIntent = new Intent(this,RegisterActivity.class);
			startActivity(registerIntent);
			animateLeftIn();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交密码与用户名
	 */
	private void submitLogin() {
		String userName = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only the exact empty string is rejected, so whitespace-only input is sent as is. The
		// username is checked first, so with both fields empty only no_username shows.
		if ("".equals(userName)) {
			hintText.setText(R.string.no_username);
			return;
		}
		if ("".equals(password)) {
			hintText.setText(R.string.no_password);
			return;
		}
		// A new LoginTask is built for each submit, so repeated clicks start separate login
		// attempts.
		new LoginTask(this).login(loginHandler, userName, password);
	}
	
	/**
	 * Lets code that holds the activity trigger the private success path.
	 */
	public static void returnLoggedIn(LoginActivity activity) {
		activity.onLoginSuccess();
	}
	
	private void onLoginSuccess() {
		showShortToast(R.string.welcome_home);
		setResult(RESULT_OK);
		this.finish();
		this.animateRightIn();
	}

	public static TextView getHintText(LoginActivity activity) {
		return activity.hintText;
	}

	@Override
	public void onThemeChanged() {
	}

	public void loadUserIcon() {
		// The cast requires default_user_icon to be a bitmap drawable.
		Bitmap defaultIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_user_icon)).getBitmap();
		String userId = PrefsUtil.getUserId(this);
		// With no stored user id, or an empty one, only the default icon is shown and no load
		// starts.
		if (userId == null || "".equals(userId)) {
			setUserIcon(defaultIcon);
			return;
		}
		// The default is shown first, so the view has an icon even when the load below returns
		// null. A non-null bitmap returned directly replaces it at once, and UserIconCallback,
		// built with this activity, is also given to the loader.
		setUserIcon(defaultIcon);
		String userCustomAvatarUrl = PrefsUtil.getString(this, "userinfo_avtUrl");
		// An empty stored avatar URL skips loading and keeps the default icon.
		if (!"".equals(userCustomAvatarUrl)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(this);
			// The URL is passed as both of the first two arguments, with ImageType.TYPE_0, zero
			// sizes and false.
			Bitmap loadedIcon = imageLoader.load(userCustomAvatarUrl, userCustomAvatarUrl, ImageLoader.ImageType.TYPE_0, null, 0, 0, 0, false, new UserIconCallback(this));
			if (loadedIcon != null) {
				setUserIcon(loadedIcon);
			}
		}
	}

	public void setUserIcon(Bitmap userIcon) {
		// Every icon, default or loaded, passes through BitmapUtil.toRoundedBitmap with 180 before display.
		Bitmap roundedIcon = BitmapUtil.toRoundedBitmap(this, userIcon, 180);
		this.userIcon.setImageBitmap(roundedIcon);
	}
}
