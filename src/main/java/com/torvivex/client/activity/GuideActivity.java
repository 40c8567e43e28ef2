/*
 * First-launch guide screen: a GuidePage shows the guide, and the unregister call on destroy pairs
 * with that setup.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.GuidePage;

/**
 * 首次启动的引导界面
 */
public class GuideActivity extends BaseActivity {
	private GuidePage guidePage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guidePage = new GuidePage(this);
		guidePage.showGuide();
	}

	@Override
	protected void onDestroy() {
		guidePage.unregister();
		super.onDestroy();
	}
}
