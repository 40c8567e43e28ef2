/*
 * Runs the forum's QQ authorisation login inside a WebView. onCreate reads the login URL from
 * UrlConfig, sets up a loading overlay and two title-bar buttons, configures the WebView with the
 * app's user agent, zoom and JavaScript, clears cache and cookies, then loads the page.
 * QqLoginChromeClient, QqLoginWebClient and QqLoginHandler receive this activity. The static
 * members give them the login path, the WebView and a way to finish with RESULT_OK. The overlay is
 * driven through showLoading and hideLoading.
 */
package com.torvivex.client.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import unnamed.QqLoginChromeClient;
import unnamed.QqLoginWebClient;
import unnamed.QqLoginHandler;
import unnamed.UrlConfig;
import unnamed.DisplayUtil;

/**
 * 论坛QQ授权登录
 */
public class QqLoginActivity extends BaseActivity implements View.OnClickListener {
	private String loginPath = null;
	private WebView webView;
	private LinearLayout loadLayout;
	private ProgressBar loadProgress;
	private TextView loadText;

	/**
	 * Holds this activity, so handler messages can call finishFromHandler and the static getters.
	 */
	private Handler handler = new QqLoginHandler(this);

	/**
	 * 登陆后返回主界面
	 */
	public static void finishFromHandler(QqLoginActivity qqLoginActivity) {
		qqLoginActivity.finishWithResult();
	}

	public static String getLoginPath(QqLoginActivity qqLoginActivity) {
		return qqLoginActivity.loginPath;
	}

	public static WebView getWebView(QqLoginActivity qqLoginActivity) {
		return qqLoginActivity.webView;
	}

	/**
	 * hideLoading runs before finish, so the overlay does not stay visible while the activity
	 * closes.
	 */
	private void finishWithResult() {
		hideLoading();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 显示在页面加载过程中
	 */
	public void showLoading() {
		loadLayout.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.VISIBLE);
		loadText.setText(R.string.over_loading_wait);
	}

	/*
	 * 隐藏页面加载过程中的滚动条
	 */
	public void hideLoading() {
		loadLayout.setVisibility(View.GONE);
		loadProgress.setVisibility(View.GONE);
		loadText.setVisibility(View.GONE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// The left button closes without calling setResult, so the caller gets the default
		// RESULT_CANCELED. The right button reports RESULT_OK.
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.btn_right:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@SuppressLint( { "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null or empty. The load at the end of onCreate is skipped in both cases, leaving
		// a blank page.
		loginPath = UrlConfig.get("qqLoginPath");

		setContentView(R.layout.qq_login_activity);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) findViewById(R.id.load_pb);
		loadText = (TextView) findViewById(R.id.load_tv);

		ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setVisibility(View.VISIBLE);
		ImageView btnRight = (ImageView) findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(R.drawable.bar_but_qq_login_selector);
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web_login);
		// 设置UserAgent
		webView.getSettings().setUserAgentString(DisplayUtil.getUserAgent());
		// 滚动条样式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 取消滚动条
		webView.setHorizontalScrollBarEnabled(false);
		// 支持放大缩小
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// 默认加载界面大小
		webView.setInitialScale(100);
		webView.setHorizontalScrollbarOverlay(true);
		// 清理缓存
		webView.clearCache(true);
		// 启用javascript
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Page JavaScript sees this as "local_obj"; LocalJsBridge declares no methods. Before 4.2 page
		// scripts could reach every public method of an added object, so it is added only from 4.2 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new LocalJsBridge(), "local_obj");

		// Both clients receive this activity, so they can call showLoading, hideLoading and the
		// static accessors.
		webView.setWebChromeClient(new QqLoginChromeClient(this));
		webView.setWebViewClient(new QqLoginWebClient(this));
		// 清除cookie
		CookieManager.getInstance().removeAllCookie();
		// 加载页面
		if (!"".equals(loginPath) && loginPath != null)
			webView.loadUrl(loginPath);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	/**
	 * 物理返回键的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops any page load still in progress before finishing, then passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.stopLoading();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 本地js交互接口
	 */
	final class LocalJsBridge {
	}
}
