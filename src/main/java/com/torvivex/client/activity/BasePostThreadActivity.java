/*
 * Post-editing screens that catch the back key and leave the decision to the subclass.
 */
package com.torvivex.client.activity;

import android.view.KeyEvent;

/**
 * 发帖类界面的父类：返回键交给 handleBack，由编辑页决定是提示放弃编辑、提示正在发送还是直接返回
 */
public abstract class BasePostThreadActivity extends BaseActivity {

	/**
	 * 处理返回，返回 true 表示正在发送、留在本页
	 */
	protected abstract boolean handleBack();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Consuming the key stops the default back handling from closing the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
