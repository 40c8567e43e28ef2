/*
 * Joke screen that sets up a JokeListPage with the jokeId extra and then loads page index 0.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.JokeListPage;

/**
 * 每日笑话
 */
public class JokeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JokeListPage jokePage = new JokeListPage();
		jokePage.initView(this, getIntent().getStringExtra("jokeId"));
		jokePage.loadJokePage(0);
	}
}
