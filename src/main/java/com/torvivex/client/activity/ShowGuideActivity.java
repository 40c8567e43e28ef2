/*
 * New-feature guide screen whose whole content comes from a FeatureGuidePanel attached when the
 * screen is created.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.FeatureGuidePanel;

/**
 * 新功能引导
 */
public class ShowGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FeatureGuidePanel().attach(this);
	}
}
