/*
 * Lists picture folders and returns the chosen one to its caller. onCreate asks PicFileManager to
 * load the folders, passing a PicFilesHandler bound to this activity. Static accessors expose
 * picFolders and listView to code outside the class. A row click sends that folder's path back
 * with RESULT_OK. The activity registers with ThemeManager in onCreate and unregisters in
 * onDestroy.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PicFileBean;

import unnamed.PicFileManager;
import unnamed.PicFilesHandler;
import unnamed.SkinObserver;
import unnamed.StatisticsUtil;
import unnamed.ThemeManager;

/***
 * 图库列表
 * 
 * 
 */
public class PicFilesSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SkinObserver {

	private ThemeManager skinManager = null;
	private ListView listView = null;
	/**
	 * Null until setPicFolders stores a value; onItemClick reads it.
	 */
	private PicFileBean picFolders = null;
	/**
	 * Given to PicFileManager.loadPicFiles in onCreate and handed this activity.
	 */
	private Handler handler = new PicFilesHandler(this);

	public static PicFileBean getPicFolders(PicFilesSelectActivity activity) {
		return activity.picFolders;
	}

	public static void setPicFolders(PicFilesSelectActivity activity,
			PicFileBean picFolders) {
		activity.picFolders = picFolders;
	}

	public static ListView getListView(PicFilesSelectActivity activity) {
		return activity.listView;
	}

	/***
	 * 
	 * 读取图片文件夹
	 */
	private void loadPicFiles() {
		PicFileManager.getInstance().loadPicFiles(this, handler);
	}

	@Override
	public void onThemeChanged() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picfiles_select_layout);
		listView = (ListView) findViewById(R.id.picfiles_list);
		listView.setOnItemClickListener(this);
		backButton = (ImageView) findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		backButton.setOnClickListener(this);
		// The skin drawable set after registration replaces the background resource set a few
		// lines above.
		skinManager = ThemeManager.getInstance(getApplicationContext());
		skinManager.register(this);
		// 设置皮肤
		backButton
				.setBackgroundDrawable(skinManager.getDrawable(this, "barbut_selector"));
		// Loading starts last, once the list and its click listener exist.
		loadPicFiles();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		skinManager.unregister(this);// 删除监听
		StatisticsUtil.flush();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the file list of picFolders. picFolders must be set before any row is
		// clicked.
		String picFilePath = picFolders.getPicFileList().get(position)
				.getFilePath();
		// The path goes back under "pic_file_path", which PicSelectActivity reads for request code
		// 502.
		Intent intent = new Intent();
		intent.putExtra("pic_file_path", picFilePath);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
		onBackPressed();
	}

}
