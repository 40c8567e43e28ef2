/*
 * Adapts a sectioned list of ResourceDataBean rows. Category rows (view type 0) are group
 * headings, and the other rows (type 1) are resources of three kinds: apk, browsable page and
 * downloadable file. As a ResListView.HeaderCallback, getHeaderState classifies a position for the
 * list, and setHeaderOffset updates a pinned header TextView taken from the root layout. An apk
 * row compares its package and version code with the installed apps to pick download, update or
 * open. Clicks go through ItemClickListener, which bumps the local count, reports the download and
 * then opens a URL, launches an app or starts ResShareActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.ResShareActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AppInfo;
import com.torvivex.client.bean.ResourceBean;
import com.torvivex.client.bean.ResourceDataBean;
import com.torvivex.client.view.ResListView;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends BaseAdapter
        implements ResListView.HeaderCallback{
	private List<ResourceDataBean> resources = null;

	private Context context = null;
	private LayoutInflater inflater = null;

	private TextView groupHeader = null;
	ResListView listView = null;
	/**
	 * The pinned header's own params object, changed in place by setHeaderOffset and then set back
	 * on the header.
	 */
	private LinearLayout.LayoutParams headerParams = null; 

	/**
	 * Read once in the constructor, so the install and version checks in getView reflect the apps
	 * present when the adapter was built.
	 */
	private ArrayList<AppInfo> installedApps = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	LruImageCache imageCache = new LruImageCache(500);	
      
	/**
	 * Indexed by groupId % 7 for group rows in the list.
	 */
	private int[] groupBackgrounds = { R.drawable.ic_resources_1,
			R.drawable.ic_resources_2, R.drawable.ic_resources_3,
			R.drawable.ic_resources_4, R.drawable.ic_resources_5,
			R.drawable.ic_resources_6, R.drawable.ic_resources_7 };

	/**
	 * The matching variants, indexed the same way, used for the pinned header in setHeaderOffset.
	 */
	private int[] selectedGroupBackgrounds = { R.drawable.ic_resources_1_on,
			R.drawable.ic_resources_2_on, R.drawable.ic_resources_3_on,
			R.drawable.ic_resources_4_on, R.drawable.ic_resources_5_on,
			R.drawable.ic_resources_6_on, R.drawable.ic_resources_7_on };

	public class GroupViewHolder {
		public TextView groupTitle;
	}

	public class ItemViewHolder {
		public LinearLayout itemLayout;
		public TextView titleText;
		public TextView sizeText;
		public TextView downloadText;
		public TextView detailText;
		public TextView performText;
		public TextView versionText;
		public View divider;
		public ImageView iconView;
	}

	// action 0 --- display and hide detail
	// action 10 --- download
	// action 2 --- display
	// action 3 --- open url
	// action 11 --- update
	// action 12 --- open
	public ResourceListAdapter(Context context, ResListView listView, ViewGroup root,
			ResourceBean resourcesBean) {
		super();
		this.context = context;
		this.listView = listView;

		// The list must hold at least one entry, since get(0) below decides the header's first
		// state.
		this.resources = resourcesBean.getResource();
		
		installedApps = AppUtils.getInstalledApps(this.context);

		groupHeader = (TextView) root
				.findViewById(R.id.community_res_group_header);
		if (resources.get(0).getIsCategory()) {
			groupHeader.setText(resources.get(0).getCategory());
			groupHeader.setVisibility(View.VISIBLE);
		} else {
			groupHeader.setVisibility(View.GONE);
		}
		// The cast needs the header to sit in a LinearLayout, whose params carry the top margin
		// used for offsetting.
		headerParams = (LinearLayout.LayoutParams) groupHeader.getLayoutParams();

		inflater = LayoutInflater.from(context);
	}

	private void openUrl(String url) {
		// Empty text and the literal text "null" count as no link and only show a toast. Any other
		// string goes to an ACTION_VIEW intent.
		if ("".equals(url) || "null".equals(url)) {
			Toast.makeText(context, R.string.wrong_url, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent();        
        intent.setAction(Intent.ACTION_VIEW);    
        Uri uri = Uri.parse(url);        
        intent.setData(uri);  
		context.startActivity(intent);
	}
	
	/**
	 * Context must be an Activity, because it is cast for the slide transition after the start.
	 */
	private void openShareActivity(String resUrl, String title){
		Intent intent = new Intent(context,ResShareActivity.class);
		intent.putExtra("resUrl", resUrl);
		intent.putExtra("title", title);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_left_in, R.anim.activity_left_out);
	}
	
	private void incrementDownloads(int position) {
		String downloadNumber = resources
				.get(position).getDownloads();
		// Starts at 1, so a null or non-numeric count fails to parse and becomes 1. For example
		// "41" parses to 41.0, becomes 42.0, and CountFormatter.format receives the text "42.0".
		float downloadValue = 1;
		try {
			downloadValue = Float.parseFloat(downloadNumber) + 1;
		} catch (Exception e) {
			
		}
		// The formatted text is stored back on the bean, so the row shows the new count the next
		// time it is bound.
		downloadNumber = CountFormatter.format("" + downloadValue);
		
		resources
		.get(position).setDownloads(downloadNumber);
		recordDownload(resources.get(position).getId());
	}
	
	private void recordDownload(String resourceId){
		// A new loader is made for each reported download.
		ResourceListLoader loader = new ResourceListLoader(context);
		loader.reportDownload(resourceId);
	}
	
	/**
	 * Fixed at creation to one row's position and action. The button is the row's count label,
	 * refreshed right after a view or file click.
	 */
	class ItemClickListener implements android.view.View.OnClickListener{
		private int position = 0;
		private int action = 0;
		private TextView button = null;		
		
		//action 11 --- update
		//action 12 --- open
		public ItemClickListener(int position,int action,TextView button){
			this.position = position;
			this.action = action;
			this.button = button;
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The row layout's listener is built with action 0, and this branch toggles the
			// introduction and divider together without using the position.
			case R.id.community_res_item:
				View itemIntroduce = view
						.findViewById(R.id.community_res_item_introduce);
				View itemDivider = view
						.findViewById(R.id.community_res_item_divider);
				if (itemIntroduce.getVisibility() == View.VISIBLE) {
					itemIntroduce.setVisibility(View.GONE);
					itemDivider.setVisibility(View.GONE);
				} else {
					itemIntroduce.setVisibility(View.VISIBLE);
					itemDivider.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.community_res_item_perform:
				//action 11 --- update
				//action 12 --- open
				if (10 == action || 11 == action) {
					incrementDownloads(position);
					openUrl(resources.get(position).getApkUrl());
				}
				if (12 == action) {
					// Open (12) only launches the installed package and does not count a download.
					AppUtils.launchApp(context, resources.get(position).getPackageName());
				}
				// Page (2) and file (3) rewrite the count label at once, because the row isn't
				// bound again on its own after the click.
				if (2 == action){
					incrementDownloads(position);
					if(button != null){
						button.setText(resources.get(position).getDownloads()+"次浏览");
					}					
					openShareActivity(resources.get(position).getUrl(), resources.get(position).getName());
				}
				if (3 == action){
					incrementDownloads(position);
					if(button != null){
						button.setText(resources.get(position).getDownloads()+"次下载");
					}
					openUrl(resources.get(position).getUrl());
				}
			// Case 3 falls through to here, which only breaks.
			default:
				break;
			}
		}
		
	}

	// 0: the item is a group, 2: the next item is a group, 1: otherwise
	@Override
	public int getHeaderState(int position) {
		// Position 0 always gives 1. With row types 0,1,1,0, position 3 gives 0, position 2 gives
		// 2 because its next row is a group, and position 1 gives 1.
		int state = 1;
		if (position != 0) {
			if (getItemViewType(position) == 0) {
				state = 0;
			} else {
				if (getItemViewType(position + 1) == 0) {
					state = 2;
				}
			}
		}
		return state;
	}

	@Override
	public void setHeaderOffset(int position, int offsetY) {
		String category = resources.get(position).getCategory();
		// A category counts only when it is non-null and none of "", "null" or "0". Otherwise the
		// header is hidden.
		if (!"".equals(category) && null != category
				&& !"null".equals(category) && !"0".equals(category)) {
			if (position == 0) {
				groupHeader.setVisibility(View.GONE);
			} else {
				groupHeader.setText(category);
				groupHeader.setVisibility(View.VISIBLE);
				// A groupId of -1 keeps the current background. Other ids wrap onto the seven
				// selected backgrounds, for example 9 % 7 = 2.
				int groupId = resources.get(position).getGroupId();
				if (groupId != -1) {
					groupId = groupId % 7;
					groupHeader
							.setBackgroundResource(selectedGroupBackgrounds[groupId]);
				}
			}
		} else {
			groupHeader.setVisibility(View.GONE);
		}

		// A negative top margin slides the header up by offsetY, for example an offset of 12 gives
		// a margin of -12. The params must be set again for the layout to take the change.
		headerParams.setMargins(0, -offsetY, 0, 0);
		groupHeader.setLayoutParams(headerParams);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return resources.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return resources.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values of getItemViewType, so the list hands back only a recycled view
		// of the same type, which the tag casts in getView rely on.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return resources.get(position).getIsCategory() ? 0 : 1;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceDataBean resourceBean = resources.get(position);

		GroupViewHolder groupViewHolder = null;
		ItemViewHolder itemViewHolder = null;

		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(
						R.layout.community_group_item, null);
				groupViewHolder = new GroupViewHolder();
				groupViewHolder.groupTitle = (TextView) convertView
						.findViewById(R.id.community_res_group);
				convertView.setTag(groupViewHolder);
			}
			if (type == 1) {
				convertView = inflater.inflate(
						R.layout.community_res_item_child, null);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.community_res_item);
				itemViewHolder.sizeText = (TextView) convertView
						.findViewById(R.id.community_res_item_size);
				itemViewHolder.performText = (TextView) convertView
						.findViewById(R.id.community_res_item_perform);
				itemViewHolder.titleText = (TextView) convertView
						.findViewById(R.id.community_res_item_title);
				
				itemViewHolder.downloadText = (TextView) convertView
				.findViewById(R.id.community_res_item_download);

				// The listener is built once at inflation with that moment's position. It uses
				// action 0, whose branch works only on views inside the row, so a later rebind to
				// another position doesn't matter.
				itemViewHolder.itemLayout
						.setOnClickListener(new ItemClickListener(position,0,itemViewHolder.downloadText));

				itemViewHolder.divider = convertView
						.findViewById(R.id.community_res_item_divider);
				itemViewHolder.detailText = (TextView) convertView
						.findViewById(R.id.community_res_item_detail);
				itemViewHolder.versionText = (TextView) convertView
						.findViewById(R.id.community_res_item_version);
				itemViewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.community_res_item_img);
				convertView.setTag(itemViewHolder);
			}

		} else {
			if (type == 0) {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			if (type == 1) {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

		}

		if (type == 0) {
			groupViewHolder.groupTitle
			.setText(resourceBean.getCategory());
			int groupId = resourceBean.getGroupId();
			// Wraps the group id onto the seven backgrounds, for example 8 % 7 = 1. As in the
			// header, a groupId of -1 has no background of its own.
			groupId = groupId % 7;
			groupViewHolder.groupTitle
					.setBackgroundResource(groupId != -1 ? groupBackgrounds[groupId] : 0);
			groupViewHolder.groupTitle.setVisibility(View.VISIBLE);
		}

		if (type == 1) {
			itemViewHolder.titleText.setText(resourceBean.getName());
			itemViewHolder.detailText.setText(resourceBean
					.getIntroduction());

			String apkVersionNumber = resourceBean
					.getApkVersionNumber();			
			// An empty version number hides the label. Since it is set to VISIBLE or GONE on each
			// bind, a recycled row never keeps a stale state.
			if( "".equals(apkVersionNumber)){
				itemViewHolder.versionText.setVisibility(View.GONE);
			}else{
				itemViewHolder.versionText.setVisibility(View.VISIBLE);
				itemViewHolder.versionText.setText("版本号："
						+ apkVersionNumber);
			}

			String resType = resourceBean.getType();			
						
			//1 ---  apk
			//2 ---  page to browse
			//3 ---  file to download
			if ("1".equals(resType)) {
				// Apk rows hide the size field and show the apk size in the count label instead.
				itemViewHolder.sizeText.setVisibility(View.INVISIBLE);
				itemViewHolder.downloadText
						.setText(resourceBean.getApkSize() + "M");
				//action 10 --- download
				//action 11 --- update
				//action 12 --- open

				String packageName = resourceBean.getPackageName();
				String versionCode = resourceBean.getApkVersionCode();				
				
				//action 10 --- 下载
				boolean needDownload = true;
				//action 11 --- 更新
				boolean needUpdate = false;
				//action 12 --- 打开
				boolean needOpen = false;
				
				// Starts as download. The install check below runs only when both the version code
				// and the package name are non-empty.
				int action = 10;
				if (!"".equals(versionCode) && !"".equals(packageName)){
					for (int i = 0; i < installedApps.size(); i++) {
						AppInfo appInfo = installedApps.get(i);
						// Stops at the first installed app with the same package. For example, a
						// remote code "5" against installed 4 gives update, and "4" against 4
						// gives open.
						if (packageName.equals(appInfo.getPackageName())) {
							needDownload = false;
							try{
								if (Integer.parseInt(versionCode) > appInfo.getVersionCode()) {
									//更新
									needUpdate = true;
								} else {
									//打开
									needOpen = true;
								}

								break;
							} catch(NumberFormatException e){
								// unparsable version code: the button is left as it is
								break;
							}														
						}
					}
				}

				// Open and update exclude each other. A matched package with an unparsable code
				// sets neither of them and clears needDownload.
				if (needOpen) {
					action = 12;
					itemViewHolder.performText.setText(R.string.btn_word_open);
					itemViewHolder.performText.setOnClickListener(new ItemClickListener(position,action,itemViewHolder.downloadText));
				} else if (needUpdate) {
					action = 11;
					itemViewHolder.performText.setText(R.string.btn_word_update);
					itemViewHolder.performText.setOnClickListener(new ItemClickListener(position,action,itemViewHolder.downloadText));
				}

				// A missing package keeps needDownload, with action still 10.
				if (needDownload) {
					itemViewHolder.performText
							.setText(R.string.btn_word_download);
					itemViewHolder.performText.setOnClickListener(new ItemClickListener(position,action,itemViewHolder.downloadText));
				}
			}
			if ("2".equals(resType)) {
				itemViewHolder.sizeText.setVisibility(View.INVISIBLE);
				// Page rows show a browse count, and a click opens the page in ResShareActivity
				// through action 2.
				itemViewHolder.downloadText.setText(CountFormatter.format(resourceBean.getDownloads()) + "次浏览");
				itemViewHolder.performText.setText(R.string.btn_word_open);
				itemViewHolder.performText.setOnClickListener(new ItemClickListener(position,2,itemViewHolder.downloadText));
			}
			if ("3".equals(resType)) {
				// File rows show both the file size and a download count, and a click opens the
				// file URL through action 3.
				itemViewHolder.sizeText.setVisibility(View.VISIBLE);
				itemViewHolder.sizeText.setText(resourceBean.getSize() + "M");
				itemViewHolder.downloadText.setText(CountFormatter.format(resourceBean.getDownloads()) + "次下载");
				itemViewHolder.performText.setText(R.string.btn_word_download);
				itemViewHolder.performText.setOnClickListener(new ItemClickListener(position,3,itemViewHolder.downloadText));
			}
			
			String imgUrl=resourceBean.getIcon();
			itemViewHolder.iconView.setTag(R.id.img_url_id,imgUrl);
			// The placeholder replaces any icon left from the row this view showed before, until
			// the loader supplies this row's image.
			itemViewHolder.iconView.setImageResource(R.drawable.nopic);
			// The tag includes the position. For example, icon "a.png" at row 3 gives
			// "a.png_list_3", and the cache key is "a.png_list".
			String tag=imgUrl+"_list_"+position;
			itemViewHolder.iconView.setTag(tag);
			
			// The key leaves out the position, so every row with the same icon URL passes the same
			// key, while each row's tag differs.
			String cacheKey=imgUrl+"_list";
			// A non-null result is shown at once. Otherwise ListImageCallback receives the image
			// later.
			Bitmap iconBitmap = imageLoader.load(tag, cacheKey,
					imgUrl, ImageLoader.ImageType.TYPE_0, null, 0, 0,
					0, true, new ListImageCallback(this));
			if (iconBitmap != null) {
				imageCache.display(iconBitmap, itemViewHolder.iconView);
			}
			
		}

		return convertView;
	}
}
