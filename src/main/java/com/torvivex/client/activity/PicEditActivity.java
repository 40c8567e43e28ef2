/*
 * Hosts the picture editing page. onCreate builds a PicEditPage, lets it set up its views, then
 * hands it the picture list and tapped index from the launching intent. Activity results and
 * destruction go to that same page instance.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.bean.AddPicItemListBean;

/**
 * 图片编辑，结果以 addPicItemList 返回
 */
public class PicEditActivity extends BaseActivity {
	private unnamed.PicEditPage editPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		editPage = new unnamed.PicEditPage();
		editPage.initViews(this);
		// A missing click_pic_position extra falls back to index 0.
		editPage.setData((AddPicItemListBean) intent.getSerializableExtra("addPicItemList"),
				intent.getIntExtra("click_pic_position", 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		editPage.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		editPage.releaseResources();
		super.onDestroy();
	}
}
