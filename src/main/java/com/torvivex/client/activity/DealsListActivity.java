/*
 * Hosts a deal list. onCreate inflates deals_list_view, saves an empty current URL, and hands the
 * view, title and "id" extra to a DealsListPage. That page is told to mark items read on each
 * resume, and to stop locating and unregister its listener on destroy.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import unnamed.DealsListPage;
import unnamed.PrefsUtil;

public class DealsListActivity extends BaseActivity {

	DealsListPage listController = null;
	
	String title = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		String gid = getIntent().getStringExtra("id");
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.deals_list_view, null);
		PrefsUtil.saveCurrentUrl(this, "");
		setContentView(view);
		listController = new DealsListPage(this);
		listController.bindViews(view, title, gid);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		listController.stopLocating();
		listController.unregisterListener();
		// After destroy the controller is null, so no later lifecycle call may use it.
		listController = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		listController.markItemsRead();
	}
}
