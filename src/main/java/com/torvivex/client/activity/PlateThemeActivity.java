/*
 * Theme-category picker screen. Its parseList helper turns JSON array text taken from extras back
 * into typed beans, and the sub-forum screen uses the same helper.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import com.torvivex.client.bean.ThreadType;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonParser;
import unnamed.PlateThemePickerPage;

/**
 * 主题分类选择，结果以 title 和 typeid 返回
 */
public class PlateThemeActivity extends BaseActivity {

	/**
	 * 调用方把列表的 toString() 放进 Bundle，列表项的 toString() 是 JSON，合起来就是 JSON 数组
	 */
	static <T> List<T> parseList(String text, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		try {
			// A JSONException is only logged, so text that is not a JSON array gives an empty list
			// rather than an exception.
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				// org.json returns any element, even an object, as its JSON text, and JsonParser
				// then rebuilds that text into an instance of cls.
				list.add(JsonParser.fromJson(array.getString(i), cls));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		new PlateThemePickerPage().init(this, extras.getString("title"),
				parseList(extras.getString("plateTheme"), ThreadType.class));
	}
}
