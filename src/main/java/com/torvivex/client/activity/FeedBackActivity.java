/*
 * Feedback screen that hands all view setup to a FeedbackPage built around this activity.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.FeedbackPage;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FeedbackPage(this).initViews();
	}
}
