/*
 * Notice screen: a NoticeDetailPanel loads the notice named by the id extra, and activity results
 * are passed on to it.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.NoticeDetailPanel;

/**
 * 系统公告
 */
public class NoticeActivity extends BaseActivity {
	private NoticeDetailPanel noticePage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noticePage = new NoticeDetailPanel();
		noticePage.attach(this);
		noticePage.loadNotice(getIntent().getStringExtra("id"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after the superclass handling; noticePage is set in onCreate, which always runs
		// before any result arrives.
		noticePage.handleActivityResult(requestCode, resultCode, data);
	}
}
