/*
 * Shows one point on a map, taken from the launching intent's data URI, whose scheme-specific part
 * holds "latitude,longitude". Pause, resume, save and restore are then forwarded to a
 * LocalMapFragment. A missing intent or data URI, or coordinates that cannot be read, shows a
 * location error toast and finishes.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvivex.client.activity4648.R;

import unnamed.LocalMapFragment;

/**
 * 本地地图显示界面
 * 
 * @package com.torvivex.client.activity
 * @file MapActivity.java
 * 
 */

public class MapActivity extends BaseActivity {

	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 地图显示Fragment
	 */
	private LocalMapFragment mapFragment = null;
  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 获取传进来的参数 */
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				/** 获取地图上标注点的经纬度 */
				String location = uri.getSchemeSpecificPart();
				// Example: "39.9, 116.4" splits at index 4 and, after trimming, parses to 39.9 and
				// 116.4. With no comma, indexOf gives -1 and substring(0, -1) throws
				// IndexOutOfBoundsException, which the catch treats like a bad number.
				int segmentOfLoc = location.indexOf(",");
				try {
					String lat = location.substring(0, segmentOfLoc).trim();
					String lon = location.substring(segmentOfLoc + 1).trim();
					latitude = Double.parseDouble(lat);
					longitude = Double.parseDouble(lon);
				} catch (NumberFormatException | IndexOutOfBoundsException e) {
					Toast.makeText(this, R.string.sj_location_error,
							Toast.LENGTH_SHORT).show();
					finish();
				}
				/** 显示地图 */
				mapFragment = new LocalMapFragment();
				// GeoPoint takes integer microdegrees, so 39.9 becomes 39900000, and the cast
				// drops any fraction past six decimals.
				GeoPoint point = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));
				mapFragment.initMap(this, point);
			} else {

				Toast.makeText(this, R.string.sj_location_error,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, R.string.sj_location_error, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// 地图可能未创建（参数无效时已直接结束）
		if (mapFragment != null) {
			mapFragment.stopLocating();
		}
		super.onDestroy();
	}

	/**
	 * These lifecycle callbacks forward straight to the fragment that onCreate builds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapFragment.pauseMap();
	}

	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		mapFragment.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapFragment.resumeMap();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapFragment.saveState(outState);
	}
}
