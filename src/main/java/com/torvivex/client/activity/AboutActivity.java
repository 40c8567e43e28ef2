/*
 * Shows the about screen. onCreate fills a title bar with a back button and writes the app's
 * version name, with a fixed kernel string appended, into the app_version view. The activity
 * registers itself with the shared ThemeManager as a skin observer in onCreate and unregisters in
 * onDestroy, so the two calls must stay paired.
 */
package com.torvivex.client.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import unnamed.SkinObserver;
import unnamed.ThemeManager;

/**
 * 关于页
 *
 */
public class AboutActivity extends BaseActivity implements SkinObserver {
	
	private ThemeManager skinManager = null;
	
	/**
	 * 标题栏视图
	 */
	View titleBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		String packageName = getPackageName();
		/**
		 * 获取应用版本
		 */
		String versionName = null;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(packageName, 0);
			// For example, a versionName of 3.1 displays as "3.1(内核2015102309)". If the package
			// lookup fails, versionName stays null and null is passed to setText.
			versionName = info.versionName + "(内核" + "2015102309" + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		titleBar = this.findViewById(R.id.include1);
		backButton = (ImageView) findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.about_us);
		((TextView) findViewById(R.id.app_version)).setText(versionName);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		// Clicks go to BaseActivity.onClick, which sends the btn_left id to onBackPressed.
		backButton.setOnClickListener(this);
		skinManager = ThemeManager.getInstance(this.getApplicationContext());
		skinManager.register(this);
		// Replaces the background resource set just above with the skin manager's barbut_selector
		// drawable, so the theme's image is the one shown.
		backButton.setBackgroundDrawable(skinManager.getDrawable(this, "barbut_selector"));

	}

	@Override
	public void onThemeChanged() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer added in onCreate, so the skin manager no longer holds this
		// activity after it is destroyed.
		skinManager.unregister(this);
	}
}
