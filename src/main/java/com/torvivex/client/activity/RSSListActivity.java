/*
 * Subscription article list screen: a RssListPage is built from the id, title and mark extras, and
 * its read marks are refreshed each time the screen resumes.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.RssListPage;

/**
 * 微信订阅的文章列表
 */
public class RSSListActivity extends BaseActivity {
	private RssListPage rssPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		rssPage = new RssListPage(this, intent.getStringExtra("id"), intent.getStringExtra("title"),
				intent.getStringExtra("mark"));
		rssPage.initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情返回时把看过的文章标为已读
		rssPage.markReadState();
	}
}
