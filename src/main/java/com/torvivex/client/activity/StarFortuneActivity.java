/*
 * Horoscope screen: the startId int extra, 0 when missing, sets up a StarFortunePage before the
 * fortune is loaded.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.StarFortunePage;

/**
 * 星座运势
 */
public class StarFortuneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StarFortunePage fortunePage = new StarFortunePage();
		fortunePage.initView(this, getIntent().getIntExtra("startId", 0));
		fortunePage.loadFortune();
	}
}
