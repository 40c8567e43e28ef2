/*
 * Pages through picture items taken from a map, loading each picture through the shared
 * ImageLoader. rebuildItems turns the map into a list ordered by each bean's own position, with
 * beans at -1 placed in the last slot. The pager shows every slot but the last. instantiateItem
 * tags each image with path plus position so that PicPagerImageCallback and updateImage can find
 * the view later, while the cache key depends only on the path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.image.browse.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PicPagerAdapter extends PagerAdapter {

	private Context context = null;
	private List<AddPicItemBean> items = new ArrayList<AddPicItemBean>();
	private LayoutInflater inflater;
	ViewPager pager = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public PicPagerAdapter(Context context, HashMap<String, AddPicItemBean> map, ViewPager viewPager) {
		this.context = context;
		this.rebuildItems(map);
		inflater = LayoutInflater.from(this.context);
		this.pager = viewPager;
        imageLoader.init(this.context);
	}

	/**
	 * Fills the list with map.size() blank beans, then puts each bean at its own position.
	 * Positions 0, 1 and -1 in a map of three give [b0, b1, bMinus1]. Each position must be below
	 * map.size(), and when two beans claim one slot the one reached later in the HashMap's
	 * iteration wins.
	 */
	private void rebuildItems(HashMap<String, AddPicItemBean> map) {
		this.items.clear();
		for (int i = 0; i < map.size(); i++) {
			AddPicItemBean addPicItemBean = new AddPicItemBean();
			this.items.add(addPicItemBean);
		}
		Set<Entry<String, AddPicItemBean>> set = map.entrySet();
		Iterator<Entry<String, AddPicItemBean>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, AddPicItemBean> entry = (Map.Entry<String, AddPicItemBean>) iterator
					.next();
			String key = entry.getKey();
			AddPicItemBean addPicItemBean = map.get(key);
			int position = addPicItemBean.getPosition();
			if (-1 != position) {
				this.items.remove(position);
				this.items.add(position, addPicItemBean);
			} else {
				this.items.remove(map.size() - 1);
				this.items.add(map.size() - 1, addPicItemBean);
			}
		}
	}

	public List<AddPicItemBean> getItems() {
		return this.items;
	}

	public void updateItems(HashMap<String, AddPicItemBean> map) {
		this.rebuildItems(map);
		this.notifyDataSetChanged();
	}

	/**
	 * Drops the cached entry for this path so later loads fetch the picture again, puts the new
	 * bitmap into the visible view if one has this index's tag, and refreshes the pager. Returns
	 * false in every case.
	 */
	public boolean updateImage(int index, Bitmap image) {
		AddPicItemBean item = this.items.get(index);
		String picPath = item.getPicPath();
		String cacheKey = picPath + "_edit_pic_pager_";
		
		String tag = picPath + "_eidt_pic_pager_" + index;
		this.imageLoader.remove(cacheKey);
		View view = this.pager.findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(image);
		}
        notifyDataSetChanged();
		return false;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public int getCount() {
		// The last slot is held out of paging.
		return this.items.size() - 1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		PhotoView imageView = (PhotoView) imageLayout.findViewById(io.rong.app.R.id.image);
		ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		TextView progress = (TextView) imageLayout.findViewById(R.id.progress);
		// The layout is added before the position check, so it is also added for the last slot.
		try {
			((ViewPager) view).addView(imageLayout, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(position == this.items.size() - 1){
			imageLayout = null;
		} else{
			AddPicItemBean item = this.items.get(position);
			imageView.setImageResource(R.drawable.local_loading);
			// The tag carries the position while the cache key does not, so pages of the same path
			// share one cached bitmap but keep separate views.
			String tag = item.getPicPath() + "_eidt_pic_pager_" + position;
			String cacheKey = item.getPicPath() + "_edit_pic_pager_";
			imageView.setTag(tag);
			spinner.setTag(tag + "_spinner");
			progress.setTag(tag + "_progress");
			// The thumbnail path is built from the picture path's hash code plus the same suffix
			// passed to load.
			String imagePath = ImagePathHelper.getPath("/pic/image",
					String.valueOf(item.getPicPath().hashCode()));
			item.setThumbPath(imagePath + "_upload_thumb");
			Bitmap bitmap = imageLoader.load(tag, cacheKey, item.getPicPath(),
					ImageLoader.ImageType.TYPE_1,
					"_upload_thumb", 1, 0, 0, true, new PicPagerImageCallback(this));
			// A non-null bitmap was ready at once; otherwise the placeholder stays until the
			// callback fires.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
