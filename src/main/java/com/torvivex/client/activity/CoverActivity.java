/*
 * Splash cover screen that builds a CoverPage bound to this activity when created and releases it
 * when the activity is destroyed.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.CoverPage;

/**
 * 闪屏
 */
public class CoverActivity extends BaseActivity {
	private CoverPage coverPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coverPage = new CoverPage();
		coverPage.attach(this);
		coverPage.showCover();
	}

	@Override
	protected void onDestroy() {
		coverPage.releaseCover();
		super.onDestroy();
	}
}
