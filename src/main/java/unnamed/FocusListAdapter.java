/*
 * Binds followed-post rows to a ListView, where each item is a map holding a PostsBean under "pb"
 * and a Boolean under "isClick". getView reuses row views through a holder stored as the row tag,
 * colors the title by clicked state, and fills in the poster and counters. It then requests a
 * thumbnail from the shared ImageLoader, using a tag that is specific to the row. setItems swaps
 * the data and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader.ImageType;

/**
 * 关注帖子列表adapter
 */
public class FocusListAdapter extends BaseAdapter {
	/**
	 * The maps are read by key in getView; a map without an "isClick" Boolean fails at the
	 * unboxing cast.
	 */
	private List<Map<String, Object>> items;
	private Context context;
	private Drawable defaultIcon = null;
	LruImageCache imageCache = new LruImageCache(500);
	private ImageLoader imageLoader = ImageLoader.getInstance();
	ListView listView = null;
	
	public FocusListAdapter(Context context, ListView listView, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.listView = listView;
	}
	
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

		// Replacing null with an empty list keeps getCount and getItem from seeing null after a
		// reset.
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
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FocusViewHolder holder = null;
		// Only a fresh row is inflated and searched for its child views; a recycled row gets its
		// views back from the holder set as its tag.
		if (convertView == null) {
			holder = new FocusViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.focus_img_text_list_row, null);
			holder.image = (ImageView) convertView.findViewById(R.id.focus_img);
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.lastPoster = (TextView) convertView.findViewById(R.id.lastposter);
			convertView.setTag(holder);
		} else {
			holder = (FocusViewHolder) convertView.getTag();
		}

		PostsBean post = (PostsBean) items.get(position).get("pb");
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
		holder.views.setText(post.getViews());
		holder.replies.setText(post.getReplies());

		// The default icon is fetched once and kept for later rows. Every row shows it first, so a
		// recycled row does not keep the previous post's picture.
		if (defaultIcon == null) {
			defaultIcon = context.getResources().getDrawable(R.drawable.forum_default_icon); // 默认图片
		}
		holder.image.setImageDrawable(defaultIcon);
		
		String downUrlStr = post.getAttachmenturl();
		int viewWidth  = holder.image.getWidth();
		int viewHeight = holder.image.getHeight();

		// Adding the position keeps tags distinct when two rows share an attachment URL; for
		// example, url "a.jpg" at position 3 gives "a.jpg_focus_list_3".
		String imgDownloadTag = downUrlStr + "_" + "focus_list_" + position;
		String savePath = downUrlStr + "_focus_list"; 
		holder.image.setTag(imgDownloadTag);
		
		Bitmap img = imageLoader.load(imgDownloadTag, savePath, downUrlStr, ImageType.TYPE_2, "_focus_list_thumb", 0, 0, 0, true, new FocusImageCallback(this));
		// A non-null bitmap is available at once and replaces the default icon; otherwise the icon
		// stays in place until the callback acts.
		if(img != null) {
			holder.image.setImageBitmap(img);
		}
		
		
		return convertView;
	}
	
	/**
	 * 视图缓存类
	 */
	final class FocusViewHolder {
		public ImageView image;
		public TextView title;
		public TextView views;
		public TextView replies;
		public TextView lastPoster;
	}
	
}
