/*
 * Location picker screen: it attaches a LocationPickerFragment when created and stops that
 * fragment's locating when the screen is destroyed.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.LocationPickerFragment;

/**
 * 选择位置，结果以 adress 和 delete 返回
 */
public class LocationActivity extends BaseActivity {
	private LocationPickerFragment locationPicker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationPicker = new LocationPickerFragment();
		locationPicker.attach(this);
	}

	@Override
	protected void onDestroy() {
		locationPicker.stopLocating();
		super.onDestroy();
	}
}
