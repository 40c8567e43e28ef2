/*
 * User profile screen: a UserInfoPage set up with the uid extra loads the profile and receives
 * activity results.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.UserInfoPage;

/**
 * 用户资料
 */
public class UserInfoActivity extends BaseActivity {
	private UserInfoPage userPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPage = new UserInfoPage();
		userPage.initView(this, getIntent().getStringExtra("uid"));
		userPage.loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded, and the page decides which results it acts on.
		userPage.onActivityResult(requestCode, resultCode, data);
	}
}
