/*
 * Collects a user name, password, confirmation and email, checks them locally, and submits them
 * through RegisterTask. The result of that task is delivered to a RegisterHandler that holds this
 * activity. The back button closes the screen, and the submit button hides the keyboard before
 * validating.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

import unnamed.RegisterHandler;
import unnamed.RegisterTask;
import unnamed.KeyboardUtil;

public class RegisterActivity extends BaseActivity {
	EditText userNameInput;
	EditText passwordInput;
	EditText checkPasswordInput;
	EditText emailInput = null;

	private Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
		userNameInput = (EditText) findViewById(R.id.register_user_name);
		passwordInput = (EditText) findViewById(R.id.register_password);
		checkPasswordInput = (EditText) findViewById(R.id.register_check_password);
		emailInput = (EditText) findViewById(R.id.register_user_email);
	}

	/**
	 * Button 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_submit:
			KeyboardUtil.hide(this, view);
			submitRegister();
			break;
		}
		// The base class still receives every click after the handling above.
		super.onClick(view);
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		String userName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		String checkPassword = checkPasswordInput.getText().toString();
		String email = emailInput.getText().toString();
		// Checks run in order, and the first failure shows one toast and stops the submit.
		// Example: an empty name and an empty password show only no_username. Only exactly empty
		// strings fail, so text made of spaces passes.
		if ("".equals(userName)) {
			Toast.makeText(this, R.string.no_username, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ("".equals(password)) {
			Toast.makeText(this, R.string.no_password, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The two password fields must match exactly, character for character, with no trimming.
		if (!password.equals(checkPassword)) {
			Toast.makeText(this, R.string.register_password_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(email)) {
			Toast.makeText(this, R.string.register_no_email, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RegisterTask registerTask = new RegisterTask(this);
		// Reached only when all four checks pass. The outcome arrives later through the handler,
		// not as a return value.
		registerTask.register(handler, userName, password, checkPassword, email);

	}
}
