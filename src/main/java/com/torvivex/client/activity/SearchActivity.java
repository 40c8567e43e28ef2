/*
 * Search screen that starts a search at once with the keywords extra, which is null when the extra
 * is absent.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.SearchPage;

/**
 * 帖子搜索
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SearchPage(this).searchKeyword(getIntent().getStringExtra("keywords"));
	}
}
