/*
 * Builds two kinds of drop-down menu, each a PopupWindow holding a ListView of strings, shown just
 * below an anchor view. In the plain menu, TextMenuAdapter creates one TextView per row, and each
 * row has its own MenuItemClickListener. That listener reports the row's index to the caller's
 * OnMenuSelectListener and then closes the window through dismissPopupWindow. The selection menu
 * uses CheckMenuAdapter to show a mark beside one chosen row, and hands its clicks and its window
 * to CheckMenuItemClickListener. The static popupWindow is the only shared state, and only
 * showPulldownMenu assigns it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import java.util.List;

/**
 * 说明：本页面Class用于显示PopupMenu的效果
 */

public class ForumMenu {

	/**
	 * Holds the window from the latest showPulldownMenu call so that row listeners can close it;
	 * the selection menu never writes this field.
	 */
	public static PopupWindow popupWindow = null;

	/** 没有选中功能的下拉菜单 */
	public static void showPulldownMenu(Context context, View parentView,
			List<String> menuItems, OnMenuSelectListener listener) {

		// Converts 50dp to pixels; at density 2.0 that is 100 px, so the window below is 120 px
		// wide.
		int pixels = (int) (50.0F * context.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(pixels + 20);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = new ListView(context);
		listView.setPadding(0, 10, 10, 0);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		listView.setDivider(new BitmapDrawable()); // 去除默认分割线
		listView.setDividerHeight(20); // 设置分割线高度
		listView.setBackgroundColor(Color.TRANSPARENT);
		// The same listener reaches both the adapter, which binds it into each row's own click
		// listener, and the item click listener.
		listView.setAdapter(new TextMenuAdapter(context, menuItems, listener));
		listView.setOnItemClickListener(new TextMenuItemClickListener(listener));

		popupWindow.setContentView(listView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		// With no offsets the window's top-left corner sits at the anchor's bottom-left corner.
		popupWindow.showAsDropDown(parentView);
	}
	
	/** 有选中功能的下拉菜单 */
	public static void showPulldownMenuWithSelection(Context context, View parentView,
			List<String> menuItems, OnMenuSelectListener listener, int selectedIndex) {
		// This window is local, so dismissPopupWindow cannot close it; it is closed through the
		// reference passed to CheckMenuItemClickListener.
		PopupWindow popupWindow = new PopupWindow(context);
		int winWidth = context.getResources().getDisplayMetrics().widthPixels;
		// One third of the screen width; on a 1080 px wide screen that is 360 px.
		popupWindow.setWidth(winWidth / 3);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = new ListView(context);
		listView.setBackgroundResource(R.drawable.common_ic_pulldown);
		listView.setPadding(10, 0, 10, 0);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setSelector(R.drawable.pulldown_list_menu_selector);
        listView.setDivider(context.getResources().getDrawable(R.drawable.common_ic_pulldown_line));  
        listView.setDividerHeight(2); 
		// An index outside 0..size-1, such as -1, shows the mark on no row.
		listView.setAdapter(new CheckMenuAdapter(context, menuItems, selectedIndex));
		listView.setOnItemClickListener(new CheckMenuItemClickListener(popupWindow,
				listener));

		popupWindow.setContentView(listView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		popupWindow.showAsDropDown(parentView, 0, 0);
	}
	
	/**
	 * Does nothing until showPulldownMenu has run at least once and stored a window.
	 */
	private static void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Supplies fixed-size white, centred text rows for the plain menu; each item's id is its
	 * position.
	 */
	public static class TextMenuAdapter extends BaseAdapter {
		List<String> items = null;
		Context context = null;
		OnMenuSelectListener listener = null;
		int itemWidth = 0;
		int itemHeight = 0;

		public TextMenuAdapter(Context context, List<String> items,
				OnMenuSelectListener listener) {
			this.context = context;
			this.items = items;
			this.listener = listener;

			// Row size is fixed at 50dp by 40dp; at density 1.5 that is 75 by 60 px.
			itemWidth = (int) (50.0F * context.getResources().getDisplayMetrics().density);
			itemHeight = (int) (40.0F * context.getResources().getDisplayMetrics().density);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call and convertView is ignored, so each row always
			// carries a click listener bound to its own position.
			TextView tv = new TextView(context);
			tv.setBackgroundResource(R.drawable.common_btn_more_selector);
			tv.setText(items.get(position));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

			tv.setOnClickListener(new MenuItemClickListener(listener, position));

			return tv;
		}
	}

	/**
	 * Supplies inflated rows for the selection menu and shows the mark icon only on the row at
	 * selectedIndex, which is fixed at construction.
	 */
	public static class CheckMenuAdapter extends BaseAdapter {
		private int selectedIndex = -1;
		List<String> items = null;
		Context context;

		public CheckMenuAdapter(Context context, List<String> items, int index) {
			this.context = context;
			this.items = items;
			this.selectedIndex = index;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0, so rows cannot be told apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A recycled row keeps its ViewHolder in its tag, so the two views are looked up only
			// once per inflated row.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.popupwindow_list_text_layout, null);
				vh.markIcon = (ImageView) convertView
						.findViewById(R.id.select_mark_icon);
				vh.nameView = (TextView) convertView
						.findViewById(R.id.menu_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.nameView.setText(items.get(position));
			if (selectedIndex == position) {
				vh.markIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so the names of marked and
				// unmarked rows line up.
				vh.markIcon.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView markIcon;
			TextView nameView;
		}
	}

	/**
	 * Click handler for one plain-menu row, bound to that row's index when the row is built.
	 */
	static class MenuItemClickListener implements View.OnClickListener {
		int position = 0;
		OnMenuSelectListener listener = null;

		public MenuItemClickListener(OnMenuSelectListener listener, int position) {
			this.position = position;
			this.listener = listener;
		}

		@Override
		public void onClick(View view) {
			// The listener runs before the window closes; a null listener throws here, and the
			// window then stays open.
			listener.onSelect(position);
			dismissPopupWindow();
		}
	}

	/**
	 * 定义 Listener 方法
	 * */
	public interface OnMenuSelectListener {
		/**
		 * Receives the zero-based index of the clicked item in the list that was passed in.
		 */
		void onSelect(int position);
	}
}
