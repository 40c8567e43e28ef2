package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity4648.R;
import unnamed.ImageLoader.ImageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that shows deal groups and their children. Text fields are bound by the superclass from
 * the from/to arrays. This class adds the child icons, the click handling and a custom group
 * layout.
 */
public class DealsExpandableAdapter extends SimpleExpandableListAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	Context context = null;
	LayoutInflater inflater = null;
	private List<Map<String, String>> groups = null;
	private List<List<Map<String, String>>> children = null;
	ListView listView = null;

	/**
	 * Constructor
	 * @param context  The context where the View associated with this SimpleExpandableListAdapter is running
	 * @param groups Data for the groups
	 * @param expandedGroupLayout Layout for the group: either an android-provided resource ID or your custom layout. 
	 * The layout must define views with IDs that match the names from groupFrom and also have an expander indicator. 
	 * Pass 0 to use the default.
	 * @param groupFrom List of names of group data Maps that should be displayed in the views identified by groupTo
	 * @param groupTo The views that should display groupFrom data items 
	 * @param children map containing each group's child data. There must be one Map per group
	 * @param childLayout Layout for the child. Must be an android-provided resource ID or your custom layout. 
	 * The layout must define views with IDs that match the names from childrenFrom
	 * @param childFrom List of values that map to all the child Maps
	 * @param childTo The views that display childFrom values
	 * @param listView The list view showing this adapter's items
	 */
	public DealsExpandableAdapter(Context context, List<? extends Map<String, ?>> groups, int expandedGroupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> children,
			int childLayout, String[] childFrom, int[] childTo, ListView listView) {
		super(context, groups, expandedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		this.context = context;
		inflater = LayoutInflater.from(this.context );
		imageLoader.init(context);
		// Unchecked casts through a raw List. Every group and child map must really hold String
		// values. Child maps must also be HashMap instances, because ChildClickListener casts them
		// to HashMap.
		this.groups = (List<Map<String, String>>) (List) groups;
		this.children = (List<List<Map<String, String>>>) (List) children;
		this.listView = listView;
	}

	private void openDeal(String id, String title){
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		intent.setClass(context, DealsListActivity.class);
		context.startActivity(intent);
		overrideActivityTransition();
	}
	
	/**
	 * The context must be an Activity, or this cast throws. The call has to follow startActivity
	 * for the custom animation to apply.
	 */
	protected void overrideActivityTransition(){
		((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return super.getChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return super.getChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DealViewHolder holder;
		if(convertView == null){
			holder = new DealViewHolder();
			convertView = inflater.inflate(R.layout.deals_list_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.deals_item_icon);
			holder.title = (TextView)convertView.findViewById(R.id.deals_item_title);
			holder.info = (TextView)convertView.findViewById(R.id.deals_item_info);
			convertView.setTag(holder);
		}
		else{
			holder = (DealViewHolder)convertView.getTag();
		}
		// A new listener is attached on every bind because recycled rows change position.
		convertView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));
		// Reset to the default icon first so a recycled row never shows the previous child's image
		// while loading.
		holder.icon.setImageResource(R.drawable.forum_default_icon);
		String imgurl = children.get(groupPosition).get(childPosition).get("image");
		if(imgurl != null && imgurl.length() > 0){
			// The positions are appended so that two children with the same URL still get distinct
			// view tags. For example, "u" at group 1, child 2 becomes "u1_2".
			String imageKey = imgurl + groupPosition + "_" + childPosition;
			holder.icon.setTag(imageKey);
			Bitmap bitmap = imageLoader.load(imageKey, imgurl, ImageType.TYPE_0, null, 0, 0, true, new DealsImageCallback(this));
			if(bitmap != null){
				holder.icon.setImageBitmap(bitmap);
			}
		}
		// The superclass reuses the non-null convertView and fills its text views from
		// childFrom/childTo. It does not replace the row built above.
		return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return super.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return super.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return super.getGroupCount();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.deals_plaza_group, null);
		}
		convertView.setClickable(true);
		return super.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View newChildView(boolean isLastChild, ViewGroup parent) {
		return super.newChildView(isLastChild, parent);
	}

	@Override
	public View newGroupView(boolean isExpanded, ViewGroup parent) {
		return super.newGroupView(isExpanded, parent);
	}

	/**
	 * title and info are looked up but not written here. Their text comes from the superclass
	 * binding.
	 */
	class DealViewHolder{
		ImageView icon;
		TextView title;
		TextView info;
	}

	class ChildClickListener implements View.OnClickListener{
		int groupPosition;
		int childPosition;

		public ChildClickListener(int groupPosition, int childPosition){
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View view) {
			// Keys "id" and "name" are read at click time from the current children list, not from
			// the values captured at bind time.
			HashMap<String, String> map = (HashMap<String, String>) children.get(groupPosition).get(childPosition);
			openDeal(map.get("id"), map.get("name"));
		}
	}
}
