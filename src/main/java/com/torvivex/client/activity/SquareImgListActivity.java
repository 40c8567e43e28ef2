/*
 * Picture list screen for two categories: both category ids go to the page, and optionId decides
 * which list is fetched first.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.PicListPage;

/**
 * 囧图、萌图列表
 */
public class SquareImgListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// optionId 0 为囧图，1 为萌图
		String mengId = intent.getStringExtra("meng_id");
		String jiongId = intent.getStringExtra("jiong_id");
		int optionId = intent.getIntExtra("optionId", 0);
		PicListPage listPage = new PicListPage();
		listPage.initView(this, mengId, jiongId, optionId);
		// Any optionId other than 1 fetches the jiong_id list, including the default 0 used when
		// the extra is missing.
		listPage.fetchList(optionId == 1 ? mengId : jiongId);
	}
}
