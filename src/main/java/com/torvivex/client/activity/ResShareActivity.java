/*
 * Resource-share web screen that passes the resUrl and title extras straight to a ResSharePage for
 * display.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.ResSharePage;

/**
 * 资源分享网页
 */
public class ResShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		new ResSharePage().showPage(this, intent.getStringExtra("resUrl"), intent.getStringExtra("title"));
	}
}
