/*
 * Lists sub-forums as rows holding a title and today's post count, read directly from the
 * HomeChildren list passed to the constructor. The list is stored as given and there is no setter,
 * so changes to it appear only after the owner calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.HomeChildren;

import java.util.List;

public class PlateSublistAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private List<HomeChildren> items = null;
	
	public PlateSublistAdapter(Context context, List<HomeChildren> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		// A null list yields null; otherwise an out-of-range index throws from List.get.
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		PlateViewHolder holder = null;
		// New rows are inflated and their text views cached in a holder, which recycled rows read
		// back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plate_sublist_item, null);
			holder = new PlateViewHolder();
			holder.childName = (TextView)convertView.findViewById(R.id.childname);
			holder.todayPosts = (TextView)convertView.findViewById(R.id.todayposts);
			convertView.setTag(holder);
		}else {
			holder = (PlateViewHolder)convertView.getTag();
		}
		HomeChildren subForum = items.get(position);
		holder.childName.setText(subForum.getTitle());
		holder.todayPosts.setText(subForum.getTodayposts());
		
		return convertView;
	}
	
	public class PlateViewHolder{
		public TextView childName;
		public TextView todayPosts;
	}
	

}
