/*
 * Own-profile screen: a PersonalInfoPanel loads the user when created, and every activity result
 * is passed on to it.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.PersonalInfoPanel;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity {
	private PersonalInfoPanel infoPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoPage = new PersonalInfoPanel();
		infoPage.attach(this);
		infoPage.loadUser();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Depends on infoPage being set in onCreate; results are not filtered by request code
		// here.
		infoPage.handleActivityResult(requestCode, resultCode, data);
	}
}
