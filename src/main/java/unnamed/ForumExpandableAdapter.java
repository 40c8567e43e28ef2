/*
 * Shows forum categories as groups and sub-forums as children, reading values from the same group
 * and child map lists handed to the superclass. Child icons appear only when the config value
 * "getPicSwitch" is "1". A default drawable is shown first, and then ImageLoader fetches the icon
 * URL, with any immediate bitmap drawn through the LRU displayer and later ones handled by
 * ForumImageCallback. setSelected records one group/child pair that getChildView paints in the
 * pressed colour. It does not refresh views itself, so the highlight changes when children are
 * next bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ForumExpandableAdapter extends SimpleExpandableListAdapter {

	/**
	 * Group -1 matches no real group, so no child starts highlighted.
	 */
	private int[] selected = { -1, 0 };
	
	/**
	 * Loaded lazily on first use and then shared by every child row.
	 */
	private Drawable defaultIcon = null;
	
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片下载器实例
	
	private Context context = null;
	
	ListView listView = null;
	
	/**
	 * Draws bitmaps that the loader returns immediately onto child icons.
	 */
	LruImageCache imageDisplayer = new LruImageCache(500);
	
	/**
	 * Kept here as well as in the superclass so the view methods can read raw values such as
	 * "imgurl", "title" and "todayposts" by key.
	 */
	List<? extends Map<String,?>> groupData ;
	
	List<? extends List<? extends Map<String, ?>>> childData ;
	
	public ForumExpandableAdapter(Context context, List<? extends Map<String, ?>> groupData,
			int groupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
			String[] childFrom, int[] childTo, ListView listView) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,
				childFrom, childTo);
		
		this.context = context;
		// Initialises the shared loader with the context before any child view requests an image.
		imageLoader.init(context);
		this.groupData = groupData;
		this.childData = childData;
		this.listView = listView;
	}

	public void setSelected(int groupPos, int childPos){
		selected[0] = groupPos;
		selected[1] = childPos;
	}

	final class ChildViewHolder {

		public ImageView icon; // 论坛图标

		public RelativeLayout layout; // 栏目

		public TextView title; // 栏目名称

		public TextView todayPosts; // 今日帖数

		private ChildViewHolder() {
		}
	}
		
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.child, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.forum_icon);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.child_layout);
			holder.title = (TextView) convertView.findViewById(R.id.childname);
			holder.todayPosts = (TextView) convertView.findViewById(R.id.todayposts);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The switch is read on every bind, so a config change applies to rows as they are
		// rebound.
		String isShowPic = PrefsUtil.getConfigValue(context, "getPicSwitch");
		
		// 显示论坛图标
		if ("1".equals(isShowPic)) {
			holder.icon.setVisibility(View.VISIBLE);
			
			// 显示默认图片
			if (defaultIcon == null) {
				defaultIcon = context.getResources().getDrawable(R.drawable.forum_default_icon);
			}
			// The default icon is set on every bind so a recycled row never shows the previous
			// row's icon.
			holder.icon.setImageDrawable(defaultIcon);
			
			// 获取图片URL
			String imgUrl = (String) (childData.get(groupPosition))
					.get(childPosition).get("imgurl");
			
			if (!StringUtil.isEmpty(imgUrl)) {
				// The suffix is the sum of the two positions; for example, group 1, child 2 gives
				// imgUrl + "_list_3".
				String forum_imageKey = imgUrl + "_list_" + (groupPosition + childPosition);
				holder.icon.setTag(forum_imageKey);
				// Shares one cache group across every row showing the same URL.
				String forum_groupKey = imgUrl + "_list";
				
				// 下载论坛列表子项图标
				Bitmap bitmap = imageLoader.load(
						forum_imageKey, 
						forum_groupKey, 
						imgUrl, 
						ImageLoader.ImageType.TYPE_0, 
						null, 
						0, 
						0, 
						0, 
						true, 
						new ForumImageCallback(this));
				// Non-null means the bitmap is available now; otherwise the default icon stays
				// until the callback handles the result.
				if ( bitmap != null ) {
					this.imageDisplayer.display(bitmap, holder.icon);
				}
			}
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		// 设置背景颜色
		if ( groupPosition == selected[0] && childPosition == selected[1] ) {
			holder.layout.setBackgroundColor(context.getResources().getColor(
					R.color.child_press_true));
		} else {
			holder.layout.setBackgroundResource(R.drawable.child_list_item_selector);
		}
		
		// 栏目名称
		Spanned spanned = Html.fromHtml((String) (childData.get(groupPosition))
				.get(childPosition).get("title"));
		// The title is parsed as HTML and only its plain text is kept, so entities are decoded and
		// tags dropped.
		holder.title.setText(spanned.toString());
		
		// 今日帖数
		String todayPostsStr = (String) childData.get(groupPosition).get(childPosition).get("todayposts");
		// A missing count or one that renders as "0" leaves the field blank; any other count keeps
		// its HTML styling.
		if (todayPostsStr != null) {
			Spanned ret = Html.fromHtml( todayPostsStr );
			if( "0".equals(ret.toString()) )
				holder.todayPosts.setText("");
			else
				holder.todayPosts.setText(ret);
		} else {
			holder.todayPosts.setText("");
		}
		
		return convertView;
	}
	
	final class GroupViewHolder {

		public TextView title; // 分类名称

		private GroupViewHolder() {
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.group, null);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.groupto);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The group title comes from the map key "g" and is rendered as HTML reduced to plain
		// text.
		Spanned spanned = Html.fromHtml((String) (groupData.get(groupPosition)).get("g"));
		holder.title.setText(spanned.toString());
		convertView.setClickable(true); // 点击屏蔽默认的分组展开方式

		return convertView;
	}
	
}
