/*
 * Binds post rows to a ListView from maps holding a PostsBean under "pb" and a Boolean under
 * "isClick". getView reuses views through a holder tag and colors the title by clicked state. It
 * fills in the poster, last-post text, view and reply counts and an attachment mark. setItems
 * replaces the data, substituting an empty list for null, and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 右侧列表adapter
 */
public class RightListAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;

	public RightListAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Returns the live list field itself, so changes made by the caller are seen by the adapter.
	 */
	public List<Map<String, Object>> getItems() {
		return items;
	}

	public Map<String, Object> getItemMap(int position) {
		return items.get(position);
	}

	/**
	 * 设置列表数据
	 * 
	 * @param items
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;

		// Null becomes an empty list so later getItemMap calls see a list rather than null.
		if (this.items == null) {
			this.items = new ArrayList<Map<String, Object>>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the raw map, so callers read "pb" and "isClick" themselves.
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RightViewHolder holder = null;
		if (convertView == null) {
			holder = new RightViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.right_list_row, null);
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView.findViewById(R.id.lastposter);
			holder.lastPost = (TextView) convertView.findViewById(R.id.lastpost);
			holder.gotPic = (ImageView) convertView.findViewById(R.id.got_pic);
			holder.topFlag = (ImageView) convertView.findViewById(R.id.top_flag);
			// The top flag is hidden once at inflate time and never shown by this adapter.
			holder.topFlag.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (RightViewHolder) convertView.getTag();
		}

		PostsBean post = (PostsBean) items.get(position).get("pb");
		// Each map must hold a Boolean under "isClick"; a missing value fails the unboxing.
		boolean isClick = (Boolean) items.get(position).get("isClick");

		if(isClick) {
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_click));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.post_title_word));
		}
		holder.title.setText(post.getSubject());

		String lastPosterStr = post.getLastposter();
		// A null or empty poster name falls back to fixed placeholder text.
		if(lastPosterStr != null && !"".equals(lastPosterStr)) {
			holder.lastPoster.setText(lastPosterStr);
		} else {
			holder.lastPoster.setText("匿名");
		}
		holder.lastPost.setText(post.getLastpost());

		String viewsStr = post.getViews(); 
		String repliesStr = post.getReplies(); 
		// Empty or null replies hide both counters. Empty views hides only the views counter.
		// A recycled row may have hidden them for an earlier post, so both are shown first.
		holder.replies.setVisibility(View.VISIBLE);
		holder.views.setVisibility(View.VISIBLE);
		if(repliesStr == null || "".equals(repliesStr)) {
			holder.replies.setVisibility(View.GONE);
			holder.views.setVisibility(View.GONE);
		}
		if(viewsStr == null || "".equals(viewsStr)) {
			holder.views.setVisibility(View.GONE);
		}
		// The counters are filled in even when they were hidden above.
		holder.views.setText(post.getViews());
		holder.replies.setText(post.getReplies());

		String attachmentStr = post.getAttachment();
		// Only the exact string "2" shows the picture mark. Any other value, including null, hides
		// it, which also clears the mark on recycled rows.
		if("2".equals(attachmentStr)) {
			holder.gotPic.setVisibility(View.VISIBLE);
		} else {
			holder.gotPic.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 视图缓存类
	 */
	final class RightViewHolder {
		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastPoster;
		public TextView lastPost;
		public ImageView gotPic;
		public ImageView topFlag;
	}
}
