/*
 * Launch screen that hands all of its work to a SplashPage and starts that page's loading when
 * created.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.SplashPage;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashPage(this).startLoading();
	}
}
