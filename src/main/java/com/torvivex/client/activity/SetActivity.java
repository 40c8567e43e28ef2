/*
 * Hosts the settings screen, with a SettingsPage controller building it inside the main layout's
 * root view. The controller is refreshed in onStart each time the screen becomes visible,
 * including when returning from a child screen. Child results are forwarded to it.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.activity4648.R;

import unnamed.SettingsPage;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	private SettingsPage controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout rootView = (LinearLayout) findViewById(R.id.main_view);
		controller = new SettingsPage();
		controller.initView(this, rootView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK for the caller and returns true, so the event counts as handled.
		// Every other key goes to the superclass.
		boolean result  = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.handleActivityResult(resultCode, requestCode, data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first one, so settings changed in other screens show
		// when the user returns.
		controller.refresh();
	}
}
