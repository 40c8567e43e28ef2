/*
 * Lays out a list of Lv2GvItemBean items as grid rows inside a ListView, one row per group of
 * columns items, each with a left block and an optional right block. The constructor derives a
 * square image size from the screen width and collects the item ids; setItems replaces both.
 * getView fills each block's title and vote counts and attaches the cell click listeners that open
 * the detail screen with the ids list. loadImage tags the views so GridImageCallback can find them
 * when an image arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.Lv2GvItemBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader.ImageType;

/**
 * 发图列表adapter
 */
public class ImageGridAdapter extends BaseAdapter {
	private List<Lv2GvItemBean> items;
	
	/**
	 * Must be positive: getCount divides by it, and getView multiplies the row position by it to
	 * find the left item.
	 */
	private int columns;
	Context context;
	/**
	 * Side length in pixels of each cell's image area; the constructor replaces it with half of
	 * computeColumnWidth.
	 */
	private int imageSize = ViewGroup.LayoutParams.WRAP_CONTENT;//自适应
	
	ListView listView = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	LruImageCache imageCache = new LruImageCache(500);
	/**
	 * Passed unchanged to the detail screen by both cell click listeners.
	 */
	int optionId = 0;
	/**
	 * Item ids kept in item order, so an item index used by the click listeners points at the same
	 * entry here.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	
	public ImageGridAdapter(Context context, List<Lv2GvItemBean> items, int columns, ListView listView, int optionId) {
		this.context = context;
		this.optionId = optionId;

		this.items = items;
		this.listView = listView;
		this.columns = columns;

		// Example: a 720 pixel screen with a 10 pixel margin gives 720 - 70 = 650, so each image
		// area is 325 pixels high.
		int columnWidth = computeColumnWidth();
		imageSize = columnWidth / 2;
		
		imageLoader.init(this.context);
		if(items != null && items.size() > 0) {
			for(Lv2GvItemBean lv2gvItemBean : this.items) {
				ids.add(lv2gvItemBean.getId());
			}
		}
	}
	
	/**
	 * 用于计算图列宽
	 * @return int
	 */
	private int computeColumnWidth() { 
		// The context must be an Activity for this cast; any other Context type throws
		// ClassCastException here.
		Activity activity = (Activity)context;
		return DisplayUtil.getScreenWidth(activity) - context.getResources().getDimensionPixelSize(R.dimen.grid_img_margin) * 7;
	}
	
	private void loadImage(String downUrlStr, ImageView imageView, int index, TextView progressView) {
		// The literal text "null" is treated like a missing URL. In all these cases the failure
		// drawable is shown and the method returns before any tag is set or load is started.
		if(downUrlStr == null || "".equals(downUrlStr) || "null".equals(downUrlStr)) {
			imageCache.display(R.drawable.load_pic_fail, imageView);
			return;
		}
		// Including the item index makes tags unique per cell, so the callback cannot paint an
		// image into a cell reused for another item; for example, "u.jpg_list_5" and
		// "u.jpg_list_5_progress".
		String imgDownloadTag = downUrlStr + "_" + "list_" + index;
		String cacheKey = downUrlStr + "_list"; 

		imageView.setTag(imgDownloadTag);
		progressView.setTag(imgDownloadTag + "_progress");
		
		// White is shown first so a recycled cell does not keep an older picture while the new one
		// loads.
		imageView.setImageResource(R.color.white);
		Bitmap image = imageLoader.load(imgDownloadTag, cacheKey, downUrlStr, ImageType.TYPE_3, "_w50p_thumb", imageSize, imageSize, true, new GridImageCallback(this));
		// A non-null result is ready at once; a null result leaves the white placeholder for
		// GridImageCallback to replace.
		if(image != null) {
			imageCache.display(image, imageView);
		}
		
		
	}

	/**
	 * 设置列表数据
	 * 
	 * @param items
	 */
	public void setItems(List<Lv2GvItemBean> items, int optionId) {
		this.items = items;
		this.optionId = optionId;
		// A null list skips the refresh, yet ids is still cleared below.
		if (this.items != null) {
			notifyDataSetChanged();
		}
		// ids is rebuilt after the swap so it stays in step with items, keeping the index-based
		// lookups in the click listeners aligned.
		this.ids.clear();
		if(items != null && items.size() > 0) {
			for(Lv2GvItemBean lv2gvItemBean : this.items) {
				ids.add(lv2gvItemBean.getId());
			}
		}
	}
	
	@Override
	public int getCount() {
		// The row count is items divided by columns, rounded up: 5 items in 2 columns gives 5 / 2
		// = 2 full rows plus one partial row, so 3.
		int count = 0;

		if(items != null) {
			//按列数计算行数
			count = items.size() / columns;
			if (items.size() % columns > 0) {
				//最后一行不满时多算一行
				count++;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gridViewHolder = null;
		// A new row is inflated and all twenty of its views are looked up once; recycled rows take
		// them from the holder tag instead.
		if (convertView == null) {
			gridViewHolder = new GridViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.img_gv_2_item, null);
	
			gridViewHolder.firstBlock = (LinearLayout)convertView.findViewById(R.id.first_block); 
			gridViewHolder.firstImage = (ImageView) convertView.findViewById(R.id.img_1);
			gridViewHolder.firstDivider = (ImageView) convertView.findViewById(R.id.divider_1);
			gridViewHolder.firstTitle = (TextView) convertView.findViewById(R.id.title_1);
			gridViewHolder.firstClickBlock = (RelativeLayout) convertView.findViewById(R.id.first_click_block);
			gridViewHolder.firstFavourIcon = (ImageView) convertView.findViewById(R.id.favour_iv_1);
			gridViewHolder.firstFavourNum = (TextView) convertView.findViewById(R.id.favour_num_1);
			gridViewHolder.firstDisfavourIcon = (ImageView) convertView.findViewById(R.id.disfavour_iv_1);
			gridViewHolder.firstDisfavourNum = (TextView) convertView.findViewById(R.id.disfavour_num_1);
			gridViewHolder.firstProgress = (TextView) convertView.findViewById(R.id.p_1);

			//强制设置图片大小一致
			gridViewHolder.firstClickBlock.getLayoutParams().height = imageSize;

			gridViewHolder.secondBlock = (LinearLayout)convertView.findViewById(R.id.second_block); 
			gridViewHolder.secondImage = (ImageView) convertView.findViewById(R.id.img_2);
			gridViewHolder.secondDivider = (ImageView) convertView.findViewById(R.id.divider_2);
			gridViewHolder.secondTitle = (TextView) convertView.findViewById(R.id.title_2);
			gridViewHolder.secondClickBlock = (RelativeLayout) convertView.findViewById(R.id.second_click_block);
			gridViewHolder.secondFavourIcon = (ImageView) convertView.findViewById(R.id.favour_iv_2);
			gridViewHolder.secondFavourNum = (TextView) convertView.findViewById(R.id.favour_num_2);
			gridViewHolder.secondDisfavourIcon = (ImageView) convertView.findViewById(R.id.disfavour_iv_2);
			gridViewHolder.secondDisfavourNum = (TextView) convertView.findViewById(R.id.disfavour_num_2);
			gridViewHolder.secondProgress = (TextView) convertView.findViewById(R.id.p_2);

			//强制设置图片大小一致
			gridViewHolder.secondClickBlock.getLayoutParams().height = imageSize;

			convertView.setTag(gridViewHolder);

		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}
		
		//左侧帖子
		Lv2GvItemBean leftNews = items.get(columns * position);
		// With 2 columns and position 2, the left item is index 4 and the right item is index 5,
		// which exists only when the list holds more than 5 items.
		Lv2GvItemBean rightNews = null;
		if(columns > 1 && (columns * position + 1) < items.size()) {
			rightNews = items.get(columns * position + 1);
		}

		//第一项块
		gridViewHolder.firstBlock.setVisibility(View.VISIBLE);
		gridViewHolder.firstBlock.setClickable(true);
		gridViewHolder.firstTitle.setText(leftNews.getTitle());
		String firstFavour = leftNews.getDigg();
		// A missing, "null" or zero count is replaced by label text from resources, so the cell
		// shows a word rather than 0.
		if(firstFavour == null || "".equals(firstFavour) || "null".equals(firstFavour) || "0".equals(firstFavour)) {
			firstFavour = context.getResources().getString(R.string.favour);
		}
		gridViewHolder.firstFavourNum.setText(firstFavour);
		String firstDisFavour = leftNews.getBury();
		if(firstDisFavour == null || "".equals(firstDisFavour) || "null".equals(firstDisFavour) || "0".equals(firstDisFavour)) {
			firstDisFavour = context.getResources().getString(R.string.disfavor);
		}
		gridViewHolder.firstDisfavourNum.setText(firstDisFavour);

		// The item id is stored on the click area under R.id.img_url_id, where
		// SecondCellClickListener reads it.
		gridViewHolder.firstClickBlock.setTag(R.id.img_url_id, leftNews.getId());
		// The detail index is the left item's index.
		gridViewHolder.firstClickBlock.setOnClickListener(new FirstCellClickListener(this, columns * position));
		loadImage(leftNews.getImgUrl(), gridViewHolder.firstImage, columns * position, gridViewHolder.firstProgress);
		
		//第二项块
		if(rightNews != null) {
			gridViewHolder.secondBlock.setVisibility(View.VISIBLE);
			gridViewHolder.secondBlock.setClickable(true);
			// The divider and vote icons are restored here because the empty-cell branch below
			// paints them white on a reused row.
			gridViewHolder.secondDivider.setBackgroundResource(R.color.list_divider);
			gridViewHolder.secondTitle.setText(rightNews.getTitle());
			gridViewHolder.secondFavourIcon.setBackgroundResource(R.drawable.ic_pt_up);
			String secondFavour = rightNews.getDigg();
			if(secondFavour == null || "".equals(secondFavour) || "null".equals(secondFavour) || "0".equals(secondFavour)) {
				secondFavour = context.getResources().getString(R.string.favour);
			}	
			gridViewHolder.secondFavourNum.setText(secondFavour);
			gridViewHolder.secondDisfavourIcon.setBackgroundResource(R.drawable.ic_pt_down);
			String secondDisFavour = rightNews.getBury();
			if(secondDisFavour == null || "".equals(secondDisFavour) || "null".equals(secondDisFavour) || "0".equals(secondDisFavour)) {
				secondDisFavour = context.getResources().getString(R.string.disfavor);
			}
			gridViewHolder.secondDisfavourNum.setText(secondDisFavour);

			gridViewHolder.secondClickBlock.setTag(R.id.img_url_id, rightNews.getId());
			// For two columns, position * 2 + 1 equals the right item's index, columns * position
			// + 1.
			gridViewHolder.secondClickBlock.setOnClickListener(new SecondCellClickListener(this, position * 2 + 1));

			loadImage(rightNews.getImgUrl(), gridViewHolder.secondImage, columns * position + 1, gridViewHolder.secondProgress);
		} else {
			// With several columns, the right block stays visible but blank, with all text cleared
			// and images set to white; with one column it is hidden.
			if(columns > 1) {
				//重置右侧块
				gridViewHolder.secondBlock.setVisibility(View.VISIBLE);
				gridViewHolder.secondImage.setImageResource(R.color.white);//设置空白
				gridViewHolder.secondDivider.setBackgroundResource(R.color.white);
				gridViewHolder.secondTitle.setText("");
				gridViewHolder.secondFavourIcon.setBackgroundResource(R.color.white);
				gridViewHolder.secondFavourNum.setText("");
				gridViewHolder.secondDisfavourIcon.setBackgroundResource(R.color.white);
				gridViewHolder.secondDisfavourNum.setText("");
			} else {
				gridViewHolder.secondBlock.setVisibility(View.GONE);
			}
			// Disabling the click area stops a blank cell from opening the detail screen.
			gridViewHolder.secondClickBlock.setClickable(false);
		}

		return convertView;
	}
	
	/**
	 * 缓存
	 */
	
	class GridViewHolder {
		/**
		 * Holds one row's twenty views, first block then second, fetched once per inflated row.
		 */
		public LinearLayout firstBlock;
		public ImageView firstImage;
		public ImageView firstDivider;
		public TextView firstTitle;
		public RelativeLayout firstClickBlock;
		public ImageView firstFavourIcon;
		public TextView firstFavourNum;
		public ImageView firstDisfavourIcon; 
		public TextView firstDisfavourNum;
		public TextView firstProgress;

		public LinearLayout secondBlock;
		public ImageView secondImage;
		public ImageView secondDivider;
		public TextView secondTitle;
		public RelativeLayout secondClickBlock;
		public ImageView secondFavourIcon;
		public TextView secondFavourNum;
		public ImageView secondDisfavourIcon;
		public TextView secondDisfavourNum;
		public TextView secondProgress;
	}
	
}
