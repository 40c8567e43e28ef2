/*
 * Shows the page from UrlConfig.getWebUrl in a WebView with JavaScript, zoom and a custom user
 * agent, after clearing every cookie and the WebView cache. The chrome and view clients receive
 * this activity, and getProgressBar exposes the progress bar to outside code. BACK is always
 * consumed and steps back in the page history. The title bar's back button closes the screen with
 * finish().
 */
package com.torvivex.client.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import unnamed.DisplayUtil;
import unnamed.TorvivexWebChromeClient;
import unnamed.TorvivexWebViewClient;
import unnamed.SkinObserver;
import unnamed.ThemeManager;
import unnamed.UrlConfig;

/**
 * 
 * 广告WEB展示界面
 * 
 * @package com.torvivex.client.activity
 * @file TorvivexWebActivity.java
 * 
 */
public class TorvivexWebActivity extends BaseActivity  implements android.view.View.OnClickListener,SkinObserver{
	private WebView webView;
	private ProgressBar progressBar;
	private View titleBar = null;
	private ThemeManager skinManager = null;
	TextView webBackButton = null;
	TextView titleName = null;

	public static ProgressBar getProgressBar(TorvivexWebActivity activity) {
		return activity.progressBar;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.torvivex_web_activity);
		// Cookies are removed before the first load, so the page starts with no stored cookie.
		CookieManager.getInstance().removeAllCookie();
		String url=UrlConfig.getWebUrl();
		webBackButton = (TextView) findViewById(R.id.web_btn_left);
		webBackButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		webBackButton.setOnClickListener(this);
		titleBar = findViewById(R.id.title_bar);
		titleName = (TextView) findViewById(R.id.web_name);
		progressBar = (ProgressBar)findViewById(R.id.web_title_bar_progressBar);
		progressBar.setVisibility(View.VISIBLE);
		webView = (WebView)findViewById(R.id.torvivex_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString(DisplayUtil.getUserAgent());
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);//support zoom
		webView.setInitialScale(100);//100%
		webView.setHorizontalScrollbarOverlay(true);
		// Passing true also deletes the cache files on disk, so the page is fetched again.
		webView.clearCache(true); //清除缓存
		webView.setWebChromeClient(new TorvivexWebChromeClient(this));
		webView.setWebViewClient(new TorvivexWebViewClient(this));
		webView.loadUrl(url);
		
		skinManager = ThemeManager.getInstance(
				getApplicationContext());
		skinManager.register(this);
		// Called once right after registering, but its body is empty, so the call does nothing.
		onThemeChanged();
	}

	@Override
	public void onThemeChanged() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate, so the skin manager stops holding this activity.
		skinManager.unregister(this);//删除监听
	}
	
	/**
	 * BACK returns true even when the WebView has no history and goBack does nothing, so that key
	 * never leaves this activity. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reVal=true;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
	         webView.goBack();
	         reVal=true;
	        } else {
			reVal = super.onKeyDown(keyCode, event);
		}
		return reVal;
	}

	/**
	 * Only web_btn_left is handled, and it closes the activity.
	 */
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
	        case R.id.web_btn_left:
	            finish();
	            break;
	        default:
	            break;
	        }
	}

}
