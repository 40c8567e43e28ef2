/*
 * Shows the sub-forums of one plate and returns the user's choice to the calling activity through
 * setResult and finish. init must be called first: it sets the content view, wires the title bar,
 * stores both lists and fills the list. Tapping the title opens a popup with two entries. One
 * starts PlateThemeActivity for a result, and onActivityResult passes an OK answer from it
 * straight back. The other returns a "tolist" flag; tapping a row returns that sub-forum's title
 * and fid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity.PlateThemeActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.ThreadType;

import java.util.List;

public class PlateSubPage extends BasePage implements
		AdapterView.OnItemClickListener {
	private ListView subForumList = null;
	private List<HomeChildren> subForums = null;
	private List<ThreadType> plateThemes;
	private TextView titleView;
	private LayoutInflater inflater;
	private PopupWindow menuWindow = null;
	private String title;

	/**
	 * The popup's two entries route their clicks to onClick, which dismisses menuWindow. That
	 * field is only assigned here, so those cases only run after this method.
	 */
	private void showPopupWindow() {
		View v = inflater.inflate(R.layout.plate_sub_inside_pop_window, null);
		// 添加点击事件
		v.findViewById(R.id.plate_sub_forum_list).setOnClickListener(this);
		v.findViewById(R.id.plate_sub_theme_list).setOnClickListener(this);

		menuWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set on the popup window.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		// 在顶部居中显示窗口
		menuWindow.showAtLocation((View) activity.findViewById(R.id.title_bar),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) context
						.getResources()
						.getDimension(R.dimen.popup_padding_top));

		menuWindow.update();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 204 is the request code that onClick uses when it starts the theme picker, so only that
		// activity's OK result is forwarded, along with its data.
		if (resultCode == Activity.RESULT_OK && requestCode == 204) {
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			goBack();
		}
	}

	public void init(Context context, String title,
			List<HomeChildren> subForums, List<ThreadType> ThreadTypeList) {
		super.attach(context);
		activity.setContentView(R.layout.plate_sub_activity);
		this.subForums = subForums;
		this.plateThemes = ThreadTypeList;
		this.title = title;
		inflater = LayoutInflater.from(context);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleView = (TextView) activity.findViewById(R.id.title_image);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		titleView.setOnClickListener(this);
		subForumList = (ListView) activity.findViewById(R.id.plate_sub_list);
		subForumList.setOnItemClickListener(this);
		onThemeChanged();
		loadSubForums(subForums);
	}

	public void loadSubForums(List<HomeChildren> forums) {
		// An empty list still passes this test, because its toString is "[]", so it gets an
		// adapter with no rows.
		if (forums != null && !("".equals(forums.toString()))
				&& !("null".equals(forums.toString()))) {// 判断是否有数据
			PlateSublistAdapter adapter = new PlateSublistAdapter(
					context, forums);
			subForumList.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first, before the cases below.
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.plate_sub_theme_list:
			menuWindow.dismiss();
			Intent intent = new Intent(context, PlateThemeActivity.class);
			Bundle bundle = new Bundle();
			// A single theme is treated like none and only shows a toast; the list is passed on as
			// its toString text.
			if (plateThemes.size() > 1) {
				String plateTheme = plateThemes.toString();
				intent.putExtra("title", title);
				bundle.putString("plateTheme", plateTheme);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 204);
				playLeftTransition();
			} else {// 获取不到数据
				showShortToast(R.string.no_plate_theme);
			}
			break;
		case R.id.plate_sub_forum_list:
			menuWindow.dismiss();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("tolist", true);
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
			goBack();
			break;
		case R.id.title_image:
			showPopupWindow();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 把选中的子版块带回
		Intent resultIntent = new Intent();
		// The row position indexes subForums directly, which matches the adapter that init builds
		// from this same list.
		resultIntent.putExtra("title", subForums.get(position).getTitle());
		resultIntent.putExtra("fid", subForums.get(position).getFid());
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
		playRightTransition();
	}
}
