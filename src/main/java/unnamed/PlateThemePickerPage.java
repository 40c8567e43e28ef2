/*
 * Lays out one tappable item per thread type inside an AutoBrLayout, and returns the tapped type's
 * title and typeid to the calling activity through setResult and finish. init must run first to
 * set the content view, the title and the list. Each item's view id is its list index, and onClick
 * uses that id to find the chosen type: the third item has id 2 and returns themes.get(2).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ThreadType;
import com.torvivex.client.view.AutoBrLayout;

import java.util.List;

public class PlateThemePickerPage extends BasePage {
	private List<ThreadType> themes = null;
	private AutoBrLayout themeContainer = null;
	private LayoutInflater inflater = null;

	public void init(Context context, String title, List<ThreadType> themes) {
		super.attach(context);
		activity.setContentView(R.layout.plate_theme_activity);
		this.themes = themes;
		inflater = LayoutInflater.from(context);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(title);
		themeContainer = (AutoBrLayout) activity
				.findViewById(R.id.autobr_linearlayout);
		onThemeChanged();
		showThemes(themes);
	}

	public void showThemes(List<ThreadType> themes) {
		// An empty list passes this test, because its toString is "[]", but the loop then adds
		// nothing.
		if (themes != null && !("".equals(themes.toString()))
				&& !("null".equals(themes.toString()))) {// 判断是否有数据
			for (int i = 0; i < themes.size(); i++) {
				View themeItem = inflater
						.inflate(R.layout.plate_theme_item, null);
				// 用位置作为 id，点击时据此取出分类
				themeItem.setId(i);
				TextView themeName = (TextView) themeItem
						.findViewById(R.id.plate_theme_title);
				// The title may contain HTML, which is reduced to its plain text.
				themeName.setText(Html.fromHtml(themes.get(i).getTitle())
						.toString());
				TextView nums = (TextView) themeItem
						.findViewById(R.id.plate_theme_todaypost);
				nums.setText(themes.get(i).getNums());
				// 点击
				themeItem.setOnClickListener(this);
				themeContainer.addView(themeItem);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the back button goes to the base handler; every other click is an item whose id is
		// its index in themes.
		if (id == R.id.btn_left) {
			super.onClick(view);
		} else {
			Intent intent = new Intent();
			// The title is sent as stored, with any HTML markup, unlike the plain text shown in
			// the item.
			intent.putExtra("title", themes.get(id).getTitle());
			intent.putExtra("typeid", themes.get(id).getTypeid());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			goBack();
		}
	}
}
