/*
 * Sub-forum list screen that unpacks the title and two JSON list extras, hands them to a
 * PlateSubPage, and forwards activity results to that page.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.ThreadType;

import unnamed.PlateSubPage;

/**
 * 子版块列表，结果以 title 和 fid、tolist 或主题分类的结果返回
 */
public class PlateSubActivity extends BaseActivity {
	private PlateSubPage subPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		subPage = new PlateSubPage();
		// The plateSub extra becomes HomeChildren items and themelist becomes ThreadType items
		// through the shared parseList, so text that cannot be parsed gives an empty list instead
		// of an error.
		subPage.init(this, extras.getString("title"),
				PlateThemeActivity.parseList(extras.getString("plateSub"), HomeChildren.class),
				PlateThemeActivity.parseList(extras.getString("themelist"), ThreadType.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		subPage.onActivityResult(requestCode, resultCode, data);
	}
}
