/*
 * Feeds a ListView with subscription rows. Each row shows a source's name and icon and, when
 * present, its latest content item with title, date, thumbnail and read color. Images load through
 * the shared ImageLoader. Each ImageView is tagged with its URL plus row position, and the
 * callbacks look that tag up in listView to place the image. Tapping the source opens
 * RSSListActivity. Tapping the content marks it read, both in the bean and in CacheStore, then
 * opens RSSDetailActivity. The context must be an Activity, because both click paths cast it to
 * one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.RSSListActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.WeiXinDyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：微信订阅适配器
 */
public class WeiXinDyAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0. setItems swaps the reference and refreshes the list.
	 */
	List<WeiXinDyItem> items = null;
	Context context = null;
	LayoutInflater inflater = null;
	ListView listView = null;
	/**
	 * Thumbnail size in pixels, set in the constructor. For example, density 2.0 gives 180 by 140,
	 * and the int cast truncates any fraction.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();	
	private int[] defaultIcons = {
			R.drawable.comment
    };
	
	public void setItems(List<WeiXinDyItem> adapterItems) {
		this.items = adapterItems;
		// Replaces the list reference rather than copying it, so later changes to the caller's
		// list show up on the next refresh.
		this.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param context
	 * @param items
	 * @param listView
	 *            listView引用，图片异步下载，刷新头像使用
	 */
	public WeiXinDyAdapter(Context context, List<WeiXinDyItem> items,
			ListView listView) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader.init(this.context);		
		this.listView = listView;
		float density = this.context.getResources().getDisplayMetrics().density;
		imageWidth = (int) (90 * density);
		imageHeight = (int) (70 * density);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		ViewHolder holder;
		// Child views are looked up once per inflated row. A recycled row gets its ViewHolder back
		// from the row tag, while the image views carry string keys as tags.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.plaza_dy_item_layout, null);
			
			holder.layout = convertView.findViewById(R.id.list_type_layout);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.list_type_icon);
			holder.typeName = (TextView) convertView
					.findViewById(R.id.list_type_name);
			holder.typeButton = (ImageView) convertView
					.findViewById(R.id.list_type_btn);
			holder.contentLayout = convertView
					.findViewById(R.id.list_content_layout);
			holder.contentTitle = (TextView) convertView
					.findViewById(R.id.list_content_title);
			holder.contentIcon = (ImageView) convertView
					.findViewById(R.id.list_content_icon);
			holder.contentDate = (TextView) convertView
					.findViewById(R.id.list_content_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WeiXinDyItem item = items.get(position);
		// A new listener is made on each bind, so a recycled row opens the item it shows now.
		holder.layout.setOnClickListener(new ItemClickListener(item.getId(),item.getName(),item.getSourceurl(),item.getMark()));
		holder.typeName.setText(item.getName());
		// The placeholder is set first, so a recycled row does not keep the previous row's icon
		// while the new one loads.
		holder.typeIcon.setImageResource(R.drawable.forum_default_icon);
		// 调用图片异步加载接口，服务图片，则显示默认的图片
		String imageUrl = item.getImageUrl();
		if (imageUrl != null && imageUrl.length() > 0) {
			// Example: "a.png" at position 3 gives "a.png_3". The position keeps tags unique when
			// two rows share a URL.
			String key=imageUrl+"_"+position;
			holder.typeIcon.setTag(key);
			// A bitmap returned directly is shown at once; when null comes back, the callback
			// takes over.
			Bitmap bitmap = imageLoader.load(key,imageUrl,
					ImageLoader.ImageType.TYPE_0, null, 0, 0, true, new TypeIconImageCallback(this));
			if (bitmap != null) {
				holder.typeIcon.setImageBitmap(bitmap);
			}

		}
		WeiXinDyItem.ContentBean contentBean = item.getContent();
		if (contentBean == null) {
			// Visibility is set in both branches, because a recycled row may come from an item
			// with the other state.
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			// Both colors are set explicitly for the same reason: a recycled row must not keep the
			// last item's color.
			if (contentBean.getIsRead()) {
				holder.contentTitle.setTextColor(context.getResources()
						.getColor(R.color.post_title_click));
			} else {
				holder.contentTitle.setTextColor(context.getResources()
						.getColor(R.color.post_title_word));
			}
			
			holder.contentLayout.setOnClickListener(new ContentClickListener(
					contentBean, item.getMark()));
			holder.contentTitle.setText(contentBean.getTitle());
			holder.contentDate.setText(contentBean.getPublishtime());
			holder.contentIcon.setImageResource(R.drawable.noface);
			// 调用图片异步加载接口，服务图片，则显示默认的图片
			final String imgUrl = contentBean.getImgUrl();
			if (imgUrl != null && imgUrl.length() > 0) {
				// Built the same way as the icon key. WeiXinDyImageCallback finds the view by this
				// tag in listView.
				String cacheKey=imgUrl+"_"+position;
				holder.contentIcon.setTag(cacheKey);
				// Loaded at imageWidth by imageHeight with the "_wxdy" suffix.
				Bitmap contentBitmap = imageLoader.load(cacheKey,imgUrl, ImageLoader.ImageType.TYPE_3,
						"_wxdy",imageWidth, imageHeight,true, new WeiXinDyImageCallback(this));
				if (contentBitmap != null) {
					holder.contentIcon.setImageBitmap(contentBitmap);
				}

			}else{
				// Rows without an image URL get this drawable, which is the same one the callback
				// uses when a load fails.
				holder.contentIcon.setImageResource(R.drawable.ic_community_center_photo);
			}

		}

		return convertView;
	}

	class ViewHolder {
		View layout;
		ImageView typeIcon;
		TextView typeName;
		ImageView typeButton;

		View contentLayout;
		TextView contentTitle;
		TextView contentDate;
		ImageView contentIcon;

	}

	class ItemClickListener implements View.OnClickListener {
		String itemId;
		String itemTitle;
		String referer;
		String mark;

		public ItemClickListener(String id, String title, String referer,
				String mark) {
			this.itemId = id;
			this.itemTitle = title;
			this.referer = referer;
			this.mark = mark;
		}

		@Override
		public void onClick(View v) {
			// The id, name, source URL as referer, and mark were captured when the row was bound.
			Intent intent = new Intent(context, RSSListActivity.class);
			intent.putExtra("id", itemId);
			intent.putExtra("title", itemTitle);
			intent.putExtra("referer",referer);
			intent.putExtra("mark", mark);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.activity_left_in, R.anim.activity_left_out);		
		}

	}

	class ContentClickListener implements View.OnClickListener {
		WeiXinDyItem.ContentBean content;
		String mark;

		public ContentClickListener(WeiXinDyItem.ContentBean content, String mark) {
			this.content = content;
			this.mark = mark;
		}

		@Override
		public void onClick(View v) {
			// The bean is the same object held in items, so setIsRead(true) also changes the color
			// getView picks on later binds.
			boolean isRead = content.getIsRead();
			// v is the content layout, so the title is searched for inside that row only.
			TextView contentTitle = (TextView) v
					.findViewById(R.id.list_content_title);
			if (!isRead) {
				contentTitle.setTextColor(context.getResources().getColor(
						R.color.post_title_click));
				content.setIsRead(true);
			}

			// 更新缓存
			CacheBean weixinDyBean = new CacheBean();
			// The cache id is mark followed by the content id, for example "m" and "12" give
			// "m12". The entry is saved on every tap, even when the item was already read.
			weixinDyBean.setCid(mark + content.getId());
			weixinDyBean.setJsonData("");
			weixinDyBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
			weixinDyBean.setType("read_wxdingyue");
			CacheStore.save(context, weixinDyBean);

			// 跳转
			ArrayList<String> idsList = new ArrayList<String>();
			idsList.add(content.getId());
			Intent intent = new Intent(context, RSSDetailActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("title", content.getTitle());
			intent.putStringArrayListExtra("idsList", idsList);
			intent.putExtra("mark", mark);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.activity_left_in, R.anim.activity_left_out);

		}
	}

}
