/*
 * Daily sign-in screen: a SignPage is attached and loads the sign-in info, and every activity
 * result is passed on to it.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.SignPage;

/**
 * 每日签到
 */
public class SignActivity extends BaseActivity {
	private SignPage signPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		signPage = new SignPage();
		signPage.attach(this);
		signPage.loadSignInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// signPage is set in onCreate, which always runs before a result is delivered.
		signPage.handleActivityResult(requestCode, resultCode, data);
	}
}
